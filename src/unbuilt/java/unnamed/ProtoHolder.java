/*
 * A catch-all holder whose one untyped field `value` is cast to a different type by each method,
 * depending on the role the instance was built for. Those roles include keyset management,
 * key-data creation, protobuf field writing over a CodedOutput, menu scheduling, future
 * completion, cipher lookup and animation. The constructors decide what `value` holds: the int
 * constructor picks by code, and the others store a manager, a runnable-derived list or nothing. A
 * method called on an instance built for another role fails with ClassCastException. The keyset
 * methods synchronize on the instance, so id checks and inserts do not interleave.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import javax.crypto.NoSuchPaddingException;

public class ProtoHolder implements Receiver , Observer , Presenter , ItemHolder , Listener , Sink , Source , Notifier , Transformer , Completer2 {

    /**
     * Lazily created singleton, read and written only while holding `lock`.
     */
    public static ProtoHolder instance;
    public static final Object lock =  new Object();
    /**
     * Fallback factory for the default branch of the int constructor, used when the reflective
     * lookup fails.
     */
    public static final Provider2 defaultFactory = new Provider2(1);
    /**
     * Passed with TypeResolver.INSTANCE into the ErrorHandler built by constructor code 3.
     */
    public static final StringCombiner defaultSizer =new StringCombiner(29);
    /**
     * Role-specific payload; each method casts it to the one type it expects.
     */
    public Object value;

    public ProtoHolder(Object value) {
        this.value = value;
    }

    /**
     * On first call, builds the holder around a Handler2 bound to a new background looper; later
     * calls return the same instance.
     */
    public static ProtoHolder getInstance() {
        synchronized (ProtoHolder.lock) {
            if (ProtoHolder.instance == null) {
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                // The thread must be started before getLooper, which waits for the looper created
                // by the running thread.
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                ProtoHolder holder = new ProtoHolder();
                Handler2 handler = new Handler2(looper);
                Looper.getMainLooper();
                holder.value = handler;
                ProtoHolder.instance = holder;
            }
            return ProtoHolder.instance;
        }
    }

    /**
     * Wraps the callable with a fresh ListenableTask in a TaskRunner and hands it to the shared
     * Dispatcher; nothing is returned to the caller.
     */
    public static void submitTask(Callable callable) {
        TaskRunner runner;
        ListenableTask task = new ListenableTask();

        runner = new TaskRunner(10, callable, task);
        Dispatcher.INSTANCE.execute(runner);
    }

    @Override
    public Object setFuture(Completer completer) {
        FutureState state = (FutureState) this.value;
        // A second call on the same FutureState fails here, so the completer can be attached only
        // once.
        NullChecks.checkArgument(state.completer == null, "The result can only set once!");
        state.completer = completer;
        return "ListFuture[" + this + "]";
    }

    /**
     * Picks a key id not already in the keyset, then builds an enabled Key carrying the given key
     * data, id and output prefix type.
     */
    public Key generateKey(KeyData keyData, OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        int a;
        synchronized (this) {
            synchronized (this) {
                // draw ids until one is not yet used in the keyset
                a = KeyIdGenerator.newKeyId();
                while (this.hasKeyId(a)) {
                    a = KeyIdGenerator.newKeyId();
                }
            }
            // The prefix check runs only after an id is drawn, so a rejected call still consumed
            // random ids but changed no state.
            if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException("unknown output prefix type");
            }
            Builder wq = Key.newBuilder();
            wq.copyOnWrite();

            Key.setKeyData((Key) wq.instance, keyData);

            wq.copyOnWrite();

            Key.setKeyId((Key) wq.instance, a);
            wq.copyOnWrite();

            Key.setEnabled((Key) wq.instance);
            wq.copyOnWrite();

            Key.setOutputPrefixType((Key) ((Builder) wq).instance, outputPrefixType);

            Key h = (Key) wq.build();
            try {
                return h;
            } catch (Throwable e) {
                throw new IllegalMonitorStateException();
            }
        }
    }

    /**
     * Builds the current Keyset from the builder held in `value` and wraps it as a handle.
     */
    public synchronized KeysetHandle getKeysetHandle() throws GeneralSecurityException {

        return KeysetHandle.fromKeyset((Keyset) ((ResettableReference) this.value).build());
    }


    /**
     * Linear scan over the keyset's keys, stopping at the first id equal to n; an empty keyset
     * returns false. With ids [5, 9] and n = 9, the loop skips 5, then exits on 9 and returns
     * true.
     */
    public synchronized boolean hasKeyId(int n) {
        Iterator<Key> keyIterator = Collections.unmodifiableList(((Keyset) ((ResettableReference) this.value).instance).getKeyList())
                .iterator();
        do {
            if (!keyIterator.hasNext()) {
                return false;
            }
        } while (keyIterator.next().getKeyId() != n);
        return true;
    }

    /**
     * Parses and validates the key format, creates a key from it, and packs the serialized key
     * with the manager's type URL and material type into KeyData.
     */
    public KeyData toKeyData(ByteInput ho1) throws GeneralSecurityException {

        KeyManager t = (KeyManager) this.value;
        try {
            Registry fl = t.keyFactory();
            Message e2 = fl.parseKeyFormat(ho1);

            fl.validateKeyFormat(e2);

            e2 = fl.createKey(e2);

            Builder wq = KeyData.newBuilder();

            String s = t.getKeyType();
            wq.copyOnWrite();

            KeyData.setTypeUrl((KeyData) wq.instance, s);
            final ByteArray toByteString;
            // serialize the new key into an exactly sized byte array
            try {
                int size = ((LiteMessage) e2).getSerializedSize(null);
                byte[] bytes = new byte[size];
                CodedOutput output = new CodedOutput(bytes, size);
                e2.writeTo(output);
                // Leftover space means writeTo produced fewer bytes than getSerializedSize
                // promised, so the array would carry trailing zeros.
                if (output.limit - output.position != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                toByteString = new ByteArray(bytes);
            } catch (IOException e) {
                throw new RuntimeException(e2.serializingExceptionMessage("ByteString"), e);
            }
            wq.copyOnWrite();

            KeyData.setValue((KeyData) wq.instance, toByteString);
            MaterialType a = t.keyMaterialType();
            wq.copyOnWrite();

            KeyData.setKeyMaterialType((KeyData) wq.instance, a);

            return  (KeyData) wq.build();
        } catch (ProtoException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    /**
     * Length-delimited field (wire type 2): the tag, then the byte count as a varint, then the
     * bytes starting at the array's own offset.
     */
    public void writeBytes(int fieldNumber, ByteInput bytes) {
        CodedOutput output = (CodedOutput) this.value;
        output.writeTag(fieldNumber, 2);
        output.writeUInt32NoTag(bytes.size());
        ByteArray array = (ByteArray) bytes;
        output.write(array.bytes, array.getOffsetIntoBytes(), array.size());
    }

    /**
     * Group encoding: start-group tag (wire type 3), the body with no length prefix, then
     * end-group tag (wire type 4) with the same field number.
     */
    public void writeGroup(int fieldNumber, Object object, Writer schema) {
        CodedOutput output = (CodedOutput) this.value;
        Message message = (Message) object;
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.schemaWriter);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Length-delimited message: the size is computed through the schema before the body is
     * written, so both must use the same schema to agree.
     */
    public void writeMessage(int fieldNumber, Object object, Writer schema) {
        CodedOutput output = (CodedOutput) this.value;
        Message message = (Message) object;
        output.writeTag(fieldNumber, 2);
        output.writeUInt32NoTag(message.getSerializedSize(schema));

        schema.writeTo(message, output.schemaWriter);
    }

    /**
     * Drops anything posted with `wi` as token, which is how scheduleItem tags its delayed Runner.
     */
    @Override
    public void cancelPending(MenuEntry wi, MenuItem item) {
        ((Scheduler) this.value).handler.removeCallbacksAndMessages(wi);
    }

    /**
     * A null function result maps to the shared NULL_FUTURE; any other result gets a new completed
     * ImmediateFuture.
     */
    @Override
    public ListenableFuture apply(Object a) {
        Object a2 = ((Function) this.value).applyTo(a);
        if (a2 == null) {
            return ImmediateFuture.NULL_FUTURE;
        }
        return new ImmediateFuture(a2, 0);
    }

    @Override
    public void setList(Object g) {
        List list = (List) g;
        // Forces a NullPointerException on a null list before copying, so the completer never
        // receives a copy of null.
        list.getClass();
        ArrayList list2 = new ArrayList<>(list);

        Completer completer = (Completer) this.value;

        completer.set(list2);
    }

    @Override
    public void setActive(MenuEntry wi, boolean b) {

        // A Holder entry first closes its whole root menu, passing false to close; the callback,
        // if set, is then notified for every entry.
        if(wi instanceof Holder){
            Holder holder = (Holder) wi;
            holder.parentMenu.getRootMenu().close(false);
        }
        final Receiver receiver = ((Group)this.value).callback;
        if (receiver != null) {
            receiver.setActive(wi, b);
        }
    }

    @Override
    public Object get() {
        // Reads the Context stored inside the Factory and builds a new KeysetHandle on each call.
        Context context = (Context) ((Factory) this.value).value;
        return new KeysetHandle(context,
                new StringCombiner(16),
                new CompatHelper(16),
                12);
    }

    @Override
    public Object animateFloat(MotionSource v, Float n, Float n2, Callback up, Continuation wh) {

        Object delay = FlingAnimations.animateToTarget(v, n, Easing.of(0, n2, 28), (Animator) this.value, up, wh);
        // The suspension marker must be returned unchanged so the calling coroutine suspends
        // instead of treating it as a result.
        if (delay == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return delay;
        }
        return (Value) delay;
    }

    @Override
    public Delegate getDelegate() {
        return (Delegate) this.value;
    }

    @Override
    public void onIndexChanged(int n) {
    }

    /**
     * Cancels all pending work, then schedules `wi` to run 200 ms later together with the slot
     * after it. With slots [A, B], A's menu gets next = B, while B's menu gets next = null because
     * index 2 is past the end.
     */
    @Override
    public void scheduleItem(MenuEntry wi, Ticket yi) {

        Scheduler scheduler = (Scheduler) this.value;

        // A null token removes every pending callback and message on this handler, not only those
        // for `wi`.
        scheduler.handler.removeCallbacksAndMessages(null);
        ArrayList list = scheduler.slots;
        int i = 0;
        final int size = list.size();
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            }
            if (wi == ((Slot) list.get(i)).menu) {
                break;
            }
            ++i;
        }
        // An entry with no matching slot posts nothing, though earlier pending work has already
        // been cleared.
        if (i == -1) {

            return;
        }
        Slot next = null;
        ++i;
        if (i < list.size()) {
            next = (Slot) list.get(i);
        }

        scheduler.handler.postAtTime(new Runner(this,next,yi,wi,0), wi, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public Object getCipher(String s) throws NoSuchAlgorithmException, NoSuchPaddingException {

        // Delegates to the provider, passing null as the second argument.
        Provider provider = (Provider) this.value;

        return provider.create(s,null);
    }

    @Override
    public void onScrollStateChanged(int n) {

    }

    @Override
    public void onPageScrolled(int n, float n2) {

    }

    @Override
    public boolean canDismiss(MenuEntry wi) {

        Group p = ((Group) this.value);
        // The root menu is never dismissable.
        if (wi == p.rootMenu) {
            return false;
        }
        ((Holder) wi).menuItem.getClass();

        // These getClass calls only throw on a null or wrongly typed entry and discard their
        // result.
        p.getClass();

        // Without a callback, a non-root entry is reported as not dismissable.
        final Receiver receiver = p.callback;
        if (receiver != null) {
           return receiver.canDismiss(wi);
        }

        return false;
    }

    /**
     * Holds the instance lock across generateKey and the insert, so no other synchronized call can
     * add the same id in between; the nested generateKey lock is reentrant.
     */
    public void addKey(KeyFormat p) throws GeneralSecurityException {
        synchronized (this) {
            synchronized (this) {
                Key h = this.generateKey(KeyId.keyDataFor(p), p.getOutputPrefixType());
                Builder wq = (ResettableReference) this.value;
                wq.copyOnWrite();
                Keyset.addKey((Keyset) wq.instance, h);

            }
            try {
                return;
            } catch (Throwable e) {
                throw new IllegalMonitorStateException();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Completer completer =(Completer) this.value;

        // Only a timeout fails the completer; any other error completes it with an empty list.
        if (e instanceof TimeoutException) {
            completer.setException(e);
        } else {
            completer.set(Collections.EMPTY_LIST);
        }
    }

    public ProtoHolder(KeyManager t, Class clazz) {
        // Rejects a manager that has no factory for `clazz`, with Void.class always accepted.
        if (!((Map) t.primitiveFactories).keySet().contains(clazz) && !Void.class.equals(clazz)) {
            throw new IllegalArgumentException(
                    "Given internalKeyMananger " + t.toString() + " does not support primitive class " + clazz.getName());
        }
        this.value = t;
    }

    public ProtoHolder(Runnable runnable) {
        // `value` becomes a new empty CopyOnWriteArrayList.
        this.value = new CopyOnWriteArrayList<>();
        new HashMap<>();
    }

    public ProtoHolder(int i ) {
        // The code selects what `value` holds; any code other than 3, 17, 10, 28 or 21 takes the
        // default branch.
        switch (i) {
            case 3:
                Object list;
                Charsets c = Charsets.INSTANCE;

                list = new ErrorHandler(new MessageInfoSource[]{TypeResolver.INSTANCE,defaultSizer},18);
                Charset charset = Encodings.CHARSET;

                this.value = list;
                break;

            case 17:
                this.value = (SmallDisplaySizeQuirk) ConfigBootstrap.scheduler.getProvider(SmallDisplaySizeQuirk.class);
                break;
            case 10:
                this.value = AccountIconCache.create();
                Key2 t = Config.TARGET_CLASS;
                Class clazz = (Class)((AccountIconCache) this.value).retrieveOption(t,null);
                // A configured target class other than Proto is rejected; an absent one is then
                // set to Proto.
                if (clazz != null && !clazz.equals(Proto.class)) {

                    throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + clazz);

                }
                 ((AccountIconCache) this.value).insertOption(t, Proto.class);
                 Key2 s=Config.TARGET_NAME;
                // A missing target name is filled with Proto's canonical name, a dash and a random
                // UUID, so each such instance gets a distinct name.
                if (((AccountIconCache) this.value).retrieveOption(s, null) == null) {
                    ((AccountIconCache) this.value).insertOption(s, Proto.class.getCanonicalName() + "-" + UUID.randomUUID());
                }
                break;

            case 28:
                this.value = new Holder2();
                new HashMap<>();
                break;
            case 21:
                this.value = new Object();

                break;

            default:
                Factory2 factory;
                try {
                    // Looks up the descriptor-based factory by reflection; any failure, such as
                    // the class being absent, falls back to defaultFactory.
                    factory = (Factory2)Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception e) {

                    factory =defaultFactory;
                }

                Holder3 gh = new Holder3();

                // Provider2.DEFAULT comes first, ahead of the chosen factory.
                Factory2[] array = new Factory2[] { Provider2.DEFAULT, factory };
                gh.factories=array;

                Charset a = Charsets2.CHARSET;
                this.value = gh;
        }
    }

    /**
     * `value` stays null until set by the caller, as getInstance does with its handler.
     */
    public ProtoHolder() {

    }
}

/*
 * Groups unrelated helpers behind one class whose kind field, set by the constructor, selects
 * behavior in toString and zza. Static members give a main-thread check and two TaggedHelper
 * constants of kinds 1 and 3. Instance methods create workers by class name, summarize a list
 * preference, fetch MessageDigest instances, wrap a Status into an exception, center a child in a
 * container, and read typed values chosen by kind.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Looper;
import android.text.TextUtils;

import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.work.WorkerParameters;

import com.google.android.gms.common.api.Status;

import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaggedHelper implements di2, jk2, uh0, ex1, w02, ag2, mi3 {

    public final int kind;
    public static TaggedHelper primaryInstance, fallbackInstance;
    /**
     * startAlign has kind 1 and centerAlign kind 3; position centers the same way whatever the
     * kind.
     */
    public static final TaggedHelper startAlign = new TaggedHelper(1);
    public static final es1 startGravity = new es1(1);
    public static final es1 endGravity = new es1(0);
    public static final TaggedHelper centerAlign = new TaggedHelper(3);

    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper and so reads as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void rejectEntry(bs1 dbSettings, Map.Entry entry) {
        jf3 type = (jf3) entry.getKey();
        wl3 group = wl3.GROUP;
        // throw null raises NullPointerException, so this method never returns normally.
        throw null;
    }

    public ud1 createWorker2(Context context, String className, WorkerParameters workerParameters)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

            xz0.r(context, "appContext");
            xz0.r(className, "workerClassName");
            xz0.r(workerParameters, "workerParameters");
            Class<? extends ud1> workerClass;
            try {
                // Loading by name or the asSubclass check can fail; either failure is logged and
                // rethrown unchanged.
                Class<?> cls = Class.forName(className);
                workerClass = cls.asSubclass(ud1.class);
                xz0.q(workerClass, "{\n                Class.…class.java)\n            }");
            } catch (Throwable th) {
                pe1.g().f(p53.a, "Invalid class: ".concat(className), th);
                throw th;
            }
            ud1 worker;
            try {
               // The worker class must declare a constructor taking Context and WorkerParameters
               // in that order.
               worker = (ud1) workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, workerParameters);
                xz0.q(worker, "{\n                val co…Parameters)\n            }");
            } catch (Throwable th2) {
                pe1.g().f(p53.a, "Could not instantiate ".concat(className), th2);
                throw th2;
            }
            // A worker whose d flag is already set is rejected with IllegalStateException instead
            // of being returned.
            if (!worker.d) {
                return worker;
            }
            throw new IllegalStateException("WorkerFactory (" + getClass().getName() + ") returned an instance of a ListenableWorker (" + className + ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.");

    }

    @Override
    public CharSequence b(Preference preference)
    {
        ListPreference s = (ListPreference) preference;
        CharSequence[] entries = s.X;
        CharSequence[] entryValues = s.Y;
        String e = s.Z;

        int index = -1;
        if (e != null && entryValues != null) {
            // Scans from the end, so with entryValues a, b, a and value a, index 2 wins.
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(e)) {
                    index = i;
                    break;
                }
            }
        }
        CharSequence selectedEntry = null;
        if (index >= 0 && entries != null) {
            selectedEntry = entries[index];
        }
        // An unset value, a value absent from entryValues, or an empty entry all yield the not_set
        // string.
        boolean isEmpty = TextUtils.isEmpty(selectedEntry);
        if (isEmpty) {
            return s.Q.getString(com.briravel.vpn.R.string.not_set);
        }
        // The lookup runs again with a fresh read of Z, and its entry is returned.
        int index2 = -1;
        String e2 = s.Z;
        if (e2 != null && entryValues != null) {
            for (int i2 = entryValues.length - 1; i2 >= 0; i2--) {
                if (entryValues[i2].equals(e2)) {
                    index2 = i2;
                    break;
                }
            }
        }
        return (index2 < 0 || entries == null) ? null : entries[index2];
    }

    public boolean acceptQuery(CharSequence subsequenceTarget)
    {
        return false;
    }
    @Override
    public Object g(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets MessageDigest pick from the installed providers; either form throws
        // NoSuchAlgorithmException when the algorithm is unavailable.
        return provider == null ? MessageDigest.getInstance(algorithm) : MessageDigest.getInstance(algorithm, provider);
    }

    @Override
    public Exception getException(Status status) {
        // A Status with S set becomes u42; any other becomes ud.
        if (status.S != null){
            return new u42(status);
        }
        return new ud(status);
    }

    @Override
    public String toString() {
        switch (kind) {
            // Only kind 3, as in centerAlign, has a name of its own.
            case 3: return "Center";
            default: return super.toString();
        }
    }

    @Override
    public int position(int containerLength, int childLength, int startPadding, int endPadding, int startMargin, int endMargin) {
        // Centers within the padded space: container 100, paddings 10 and 10, child 30 gives 80 /
        // 2 - 15 = 25.
        return (containerLength - startPadding - endPadding) / 2 - (childLength / 2);
    }

    @Override
    public Object zza()
    {
        // Each case first calls get on a holder's R field, then reads one value; a null Boolean,
        // Long or Double throws at getClass or unboxing.
        switch (kind)
        {
            case 17:
            {
                qv3.R.get();
                Boolean value = (Boolean) sv3.i.a();
                value.getClass();
                return value;
            }
            case 18:
            {
                wv3.R.get();
                Boolean value = (Boolean) yv3.b.a();
                value.getClass();
                return value;
            }
            case 19:
            {
                js3.R.get();
                // Narrows the Long to int by dropping its high 32 bits, so 4294967301 becomes 5.
                return (int)(long)(Long) ls3.U.a();
            }
            case 20: {
                qv3.R.get();
                Boolean value = (Boolean) sv3.f.a();
                value.getClass();
                return value;
            }
            case 21:
            {
                js3.R.get();
                return (String) ls3.c0.a();
            }
            case 22:
            {
                js3.R.get();
                Long value = (Long) ls3.h.a();
                value.getClass();
                return value;

            }

            case 23:
            {
                js3.R.get();
                return (int)(long)(Long) ls3.a0.a();
            }
            case 25:
            {
                kv3.R.get();
                Double value = (Double) mv3.c.a();
                value.getClass();
                return value;
            }
            case 26:
            {
                js3.R.get();
                return (int)(long)(Long) ls3.v.a();

            }
            case 27: {
                js3.R.get();
                return (String) ls3.e0.a();
            }

            case 28: {
                js3.R.get();
                Boolean value = (Boolean) ls3.c.a();
                value.getClass();
                return value;
            }
            // Kind 24 and any kind outside 17 to 28 land here.
            default:
            {
                yt3.R.get();
                Boolean value = (Boolean) au3.c.a();
                value.getClass();
                return value;
            }
        }
    }


    public  TaggedHelper(TotalCaptureResult result){
        this.kind = 6;
    }
    public  TaggedHelper(ep0 callback) {
        this.kind = 10;
        new CopyOnWriteArrayList();

    }
    public TaggedHelper(d42 useCaseConfig)
    {
        this.kind = 5;
        useCaseConfig.E(ImageCaptureFailWithAutoFlashQuirk.class);
        hb0.a.F(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class);
    }

    public TaggedHelper(int kind) {
        this.kind = kind;
    }
}

/*
 * Holds two untyped slots, first and second, which each constructor fills differently and each
 * method casts back, so a method works only on an instance built with matching contents. One
 * constructor derives second from the key in first, running p70 arithmetic and packing the result
 * into 32 bytes. Other methods add spans to text, may close a camera once its o list is empty,
 * look up string resources, enqueue work, and push a camera state into second only when it
 * changes.
 */
package unnamed;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public class DualHandler implements kq0, qg0, ac3 {
    public Object first;
    public Object second;

    /**
     * Arguments arrive second-then-first, the reverse of the two-argument constructor.
     */
    public DualHandler(Object second, Object first, boolean dummy){
        this.second = second;
        this.first = first;
    }

    public DualHandler(View view) {
        this.first = view;
        // second keeps whatever wy2.o returns, which getInputMethodManager later casts to d61 and
        // reads through getValue.
        this.second = wy2.o(za1.NONE, new l(this, 10));
    }
    public DualHandler(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public DualHandler(rz1 processor, x43 workTaskExecutor) {
        xz0.r(processor, "processor");
        xz0.r(workTaskExecutor, "workTaskExecutor");
        this.first = processor;
        this.second = workTaskExecutor;
    }

    public DualHandler(){
    }

    public DualHandler(y31 privateKeyParam) {
        this.first = privateKeyParam;

        byte[] output = new byte[32];
        // Works on a copy, so the byte array held by privateKeyParam is not handed to mP.d itself.
        byte[] keyBytes = Arrays.copyOf(privateKeyParam.a, privateKeyParam.a.length);

        p70 mP = new p70();
        int[] n9 = mP.o;
        int[] d = mP.p;
        int[] mA = mP.m;
        int[] r = mP.l;
        try {
            Arrays.fill(r, 0);
            r[0] = 9;
            Arrays.fill(mA, 0);
            mA[0] = 1;
            Arrays.fill(n9, 0);
            System.arraycopy(r, 0, mP.n, 0, r.length);
            Arrays.fill(d, 0);
            d[0] = 1;
            mP.d(keyBytes);
            mP.f(d, n9);
            mP.e(mA, mA, d);
            // Packs 26-bit limbs of mA into 32 little-endian bytes, byte i starting at bit 8i. For
            // i = 2, bit2 is 16 and one limb suffices; for i = 3, bit2 is 24, above 18, so the
            // byte joins mA[0] >> 24 with mA[1] << 2, and the cast keeps the low 8 bits.
            for (int i = 0; i < 32; i++) {
                int bit = i * 8;
                int bit2 = bit % 26;
                int current = bit / 26;
                if (bit2 > 26 - 8) {
                    int next = current + 1;
                    output[i] = (byte) ((mA[current] >> bit2) | (mA[next] << (26 - bit2)));
                } else {
                    output[i] = (byte) (mA[current] >> bit2);
                }
            }
        } finally {
            mP.c();
        }
        this.second = new y31(output);
    }

    @Override
    public Object a()
    {
        return (rx2) first;
    }

    @Override
    public bo2 b(ha3 mo) {
        bo2 bo = (bo2) first;
        bo.C((String) second, mo);
        return bo;
    }

    @Override
    public void c(Object camera2) {
        Void v = (Void) camera2;
        // Removes first from the camera's o list, then goes on to the close check only if the code
        // from wp.A is 1 or 5, or is 6, or is 7 with j nonzero; 7 with j equal to 0, or any other
        // code, returns after the removal.
        aq camera = (aq) second;
        camera.o.remove((kt) first);
        int intValue = wp.A(((aq) second).D);
        if (intValue != 1 && intValue != 5) {
            if (intValue != 6 && (intValue != 7 || ((aq) second).j == 0)) {
                return;
            }
            ((aq) second).d("Camera reopen required. Checking if the current camera can be closed safely.");
        }
        // Closing waits until o is empty and i is set; nulling i afterwards means a later call
        // finds nothing to close.
        if (((aq) second).o.isEmpty() && ((aq) second).i != null) {
            ((aq) second).d("closing camera");
            ((aq) second).i.close();
            ((aq) second).i = null;
        }
    }

    @Override public void y(Throwable th) {}

    @Override
    public boolean d(CharSequence text, int start, int end, sv2 mLNode) {
        // When bit value 4 of mLNode.c is set, no span is added, yet true is still returned as on
        // every other path.
        if ((mLNode.c & 4) > 0) {
            return true;
        }
        // first is created lazily on the first span: a Spannable text is wrapped as is, any other
        // text is copied into a SpannableString.
        if (first == null) {
            first = new rx2(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
        }
        tv2 span = new tv2(mLNode);
        ((rx2) first).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) ((d61) second).getValue();
    }

    public String getStringResource(String resName) {
        String packageName = (String) second;
        Resources resources = (Resources) first;
        int resId = resources.getIdentifier(resName, "string", packageName);
        // getIdentifier returns 0 when no string resource of that name exists in packageName, so
        // null is returned instead.
        if (resId == 0) {
            return null;
        }
        return resources.getString(resId);
    }

    public void enqueueWork(uj2 id, int n) {
        xz0.r(id, "workSpecId");
        ((x43) second).a(new lk2((rz1) first, id, false, n));
    }

        public void updateCameraState(tr internalState, mi cameraError) {
        li stateSet;
        // An error whose a is 8 overrides the internal state and maps to li code 5.
        if (cameraError != null && cameraError.a == 8) {
            stateSet = new li(5, cameraError);
        } else {
            switch (internalState.ordinal()) {
                case 0:
                case 2:
                    stateSet = new li(5, cameraError);
                    break;
                case 1:
                case 4:
                    stateSet = new li(4, cameraError);
                    break;
                // For ordinal 3 the error is dropped: map e of first is scanned under lock b, and
                // any entry in CLOSING gives code 2, otherwise 1.
                case 3:
                    hs state = (hs) first;
                    boolean anyClosing = false;
                    synchronized (state.b) {
                        for (Object stateHolder : state.e.entrySet()) {
                            if (((gs) ((Map.Entry) stateHolder).getValue()).a == tr.CLOSING) {
                                anyClosing = true;
                                break;
                            }
                        }
                    }
                    stateSet = anyClosing ? new li(2, null) : new li(1, null);
                    break;
                case 5:
                    stateSet = new li(2, cameraError);
                    break;
                case 6:
                case 7:
                    stateSet = new li(3, cameraError);
                    break;
                default:
                    throw new IllegalStateException("Unknown internal camera state: " + internalState);
            }
        }

        stateSet.toString();
        internalState.toString();
        Objects.toString(cameraError);
        v63.g("CameraStateMachine");


        li currentState = (li) ((gl1) second).c();
        // g is called only when the new li differs from what c returned; Objects.equals also
        // treats two nulls as equal.
        if (!Objects.equals(currentState, stateSet)) {
            stateSet.toString();
            v63.g("CameraStateMachine");
            ((gl1) second).g(stateSet);
        }
    }
}

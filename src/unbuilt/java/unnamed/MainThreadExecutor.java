/*
 * Holds a shared MAIN instance, built at class load from a yw3 created with 4 and
 * Looper.getMainLooper(), and exposes that yw3 as tagged.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadExecutor {

    public static final MainThreadExecutor MAIN;
    public final yw3 tagged;

    static {
        yw3 tagged = new yw3(4);
        Looper looper = Looper.getMainLooper();
        MAIN = new MainThreadExecutor(tagged, looper);
    }

    public MainThreadExecutor(yw3 tagged, Looper looper) {
        this.tagged = tagged;
    }
}

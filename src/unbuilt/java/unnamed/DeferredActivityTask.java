/*
 * Runs one deferred action on a held target, picked by the kind given when the task was built.
 * Kind 0 casts the target to Activity and invalidates its options menu; every other kind passes
 * the target to androidx.activity.a.d.
 */
package unnamed;

import android.app.Activity;

public final class DeferredActivityTask implements Runnable {
    public final int kind;
    public final androidx.activity.a target;

    public DeferredActivityTask(androidx.activity.a componentActivity, int kind) {
        this.kind = kind;
        this.target = componentActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Throws ClassCastException if a kind 0 task was built with a target that is not
                // an Activity.
                Activity activity = (Activity) this.target;
                xz0.r(activity, "this$0");
                activity.invalidateOptionsMenu();
                return;
            }
            default:
                androidx.activity.a componentActivity = this.target;
                try {
                    androidx.activity.a.d(componentActivity);
                    return;
                } catch (IllegalStateException e) {
                    // Only an exception whose message xz0.i accepts against this text is
                    // swallowed; any other is rethrown to the caller.
                    if (!xz0.i(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    if (!xz0.i(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }
        }
    }
}

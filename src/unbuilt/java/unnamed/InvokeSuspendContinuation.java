/*
 * Holds the state of AccountRefreshScheduler.refreshOnce across a suspension. On resumption it
 * stores the result, sets the sign bit of label, and calls refreshOnce again with itself.
 */
package unnamed;

public final class InvokeSuspendContinuation extends Continuation2 {
    public SuspendedState savedState;
    public Object result;
    public int label;

    public InvokeSuspendContinuation(SuspendContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        DataRefreshJob dataRefreshJob = AccountRefreshScheduler.refreshJob;
        return AccountRefreshScheduler.refreshOnce(this);
    }
}

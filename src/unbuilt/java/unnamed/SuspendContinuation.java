/*
 * Holds the state of a suspending call in SuspendOwner between suspensions: two saved locals, the
 * last result and the state label. When resumed, it records the result and re-enters the owner's
 * continueWith with itself.
 */
package unnamed;

public final class SuspendContinuation extends Continuation2 {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final SuspendOwner this$0;

    public SuspendContinuation(SuspendOwner suspendOwner, Continuation2 continuation) {
        super(continuation);
        this.this$0 = suspendOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumption, so the owner's method reuses this
        // object rather than creating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.continueWith(this);
    }
}

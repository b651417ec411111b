/*
 * Continuation that stores the resumed result, sets the top bit of label, and calls emitter.emit
 * again, passing itself.
 */
package unnamed;

public final class EmitContinuation2 extends i40 {
    public Object result;
    public int label;

    public final zx emitter;

    public EmitContinuation2(zx emitter, g40 completion) {
        super(completion);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return emitter.emit(null, this);
    }
}

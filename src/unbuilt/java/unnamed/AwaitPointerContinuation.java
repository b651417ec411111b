package unnamed;

import androidx.compose.ui.input.pointer.AwaitPointerEventScope;

/**
 * Saves the state of a suspended awaitDrag call across resumption.
 */
public final class AwaitPointerContinuation extends ContinuationImpl {
    public AwaitPointerEventScope scope;
    public OneArgFunction block;
    public Object result;
    public int label;

    public AwaitPointerContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call for the suspend state machine.
        this.label |= 0x80000000;
        // Re-enters awaitDrag with this continuation. On a resumed call the saved fields carry the
        // state, not these null and zero arguments.
        return PointerGesturesKt.awaitDrag(null, 0L, null, this);
    }
}

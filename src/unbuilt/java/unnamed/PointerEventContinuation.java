/*
 * Continuation for a suspending awaitPressedChange call.
 */
package unnamed;

import androidx.compose.ui.input.pointer.AwaitPointerEventScope;

public final class PointerEventContinuation extends Continuation2 {

    public Object eventResult;
    public int continuationState;
    public PointerIdRef pointerId;
    public AwaitPointerEventScope scope;

    public PointerEventContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.eventResult = obj;
        // Setting the sign bit marks the state as resumed, so the callee can tell a re-entry from
        // a first call.
        this.continuationState |= Integer.MIN_VALUE;
        return PointerGesturesKt.awaitPressedChange(null,0L, this);
    }
}

/*
 * Suspending two-argument block whose first step passes the owner's dragState and an Offset built
 * from offsetX and offsetY to a gestures-package call, with itself as the continuation. invoke
 * ignores its first argument, copies the captured owner and offsets into a fresh instance with the
 * second argument as completion, and starts that instance.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

class OffsetDragCoroutine(
    val owner: DragOwner,
    val offsetX: Float,
    val offsetY: Float,
    completion: CoroutineContinuation?
) : SuspendingBlock(2, completion), TwoArgFunction {
        var label = 0

        override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
            return OffsetDragCoroutine(owner, offsetX, offsetY, completion)
        }

        override fun invoke(p1: Any?, p2: Any?): Any? {
            return (create(p1, p2 as CoroutineContinuation) as OffsetDragCoroutine).invokeSuspend(UnitValue.INSTANCE)
        }

        override fun invokeSuspend(result: Any?): Any? {
            val suspended = CoroutineSignal.COROUTINE_SUSPENDED
            val i = label
            if (i != 0) {
                if (i != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                kotlin.b.b(result)
            } else {
                kotlin.b.b(result)
                val state = owner.dragState
                val l = Offset(offsetX, offsetY)
                // Set before the call so that resumption finishes with Unit instead of repeating
                // the call.
                label = 1
                if (androidx.compose.foundation.gestures.a.a(state, l, this) == suspended) {
                    return suspended
                }
            }
            return UnitValue.INSTANCE
        }
}

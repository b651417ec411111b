/*
 * Handles a press on `type`. It first launches DragEventHandler1 with the press offset, without
 * waiting for it. It then suspends on the receiver's `await()` and only afterwards launches
 * DragEventHandler2 with that result.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PressGestureHandler(
    val scope: CoroutineScope,
    val item: MutableState<Boolean>,
    val type: PressTarget
) : suspend DragSource.(Offset) -> Unit {
    override suspend fun invoke(
        receiver: DragSource,
        offset: Offset
    ) {
        scope.launch(block = DragEventHandler1(item, offset, type, 2))
        // This cast throws if the receiver is not a SuspendDelegate.
        var context = (receiver as SuspendDelegate).await()
        scope.launch(
            block = DragEventHandler2(
                item,
                context,
                type
            )
        )
    }
}

/*
 * Placement callback that places a measured child within a target size at the position given by
 * the node's alignment function.
 */
package unnamed

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Lambda

class OffsetPlacementBlock(
    private val node: ResizingModifierNode,
    private val targetWidth: Int,
    private val placeable: Placeable,
    private val targetHeight: Int,
    private val measureScope: MeasureScope
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val placementScope = p1 as Placeable.PlacementScope
        // This is the free space per axis. For example, a 100×50 target with a 60×50 child gives
        // (40, 0), and a centering alignment would then give x 20. If the child is larger, the
        // value is negative.
        val intSize = IntSize(targetWidth - placeable.width, targetHeight - placeable.height)
        @Suppress("UNCHECKED_CAST")
        val alignmentOffset = (node.alignment as (IntSize, LayoutDirection) -> IntOffset)
            .invoke(intSize, measureScope.layoutDirection)
        with(placementScope) {
            // place does not mirror for RTL; only the alignment function sees the layout
            // direction.
            placeable.place(alignmentOffset)
        }
        return Unit
    }
}

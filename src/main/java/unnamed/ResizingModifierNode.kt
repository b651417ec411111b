/*
 * Measures its child with the minimum dropped on each axis placement does not select, and with
 * matchSize set also the maximum, then clamps the result into the incoming constraints and hands
 * placement to OffsetPlacementBlock.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

class ResizingModifierNode : Modifier.Node(), LayoutModifierNode {

    // 1: horizontal, 2: vertical
    @JvmField
    var placement: Int = 0

    @JvmField
    var matchSize: Boolean = false

    @JvmField
    var alignment: ((IntSize, LayoutDirection) -> IntOffset)? = null

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val minWidth = if (placement != 1) 0 else constraints.minWidth
        val minHeight = if (placement == 2) constraints.minHeight else 0
        // Int.MAX_VALUE is Compose's infinite bound, so with placement 2 and matchSize set the
        // width becomes 0..Int.MAX_VALUE while the height keeps its incoming range.
        val placeable = measurable.measure(
            Constraints(
                minWidth,
                if (placement != 1 && matchSize) Int.MAX_VALUE else constraints.maxWidth,
                minHeight,
                if (placement == 2 || !matchSize) constraints.maxHeight else Int.MAX_VALUE
            )
        )
        // The child may exceed the incoming range, so a child 150 wide under maxWidth 100 is
        // reported as 100.
        val width = placeable.width.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = placeable.height.coerceIn(constraints.minHeight, constraints.maxHeight)
        return layout(
            width,
            height,
            placementBlock = OffsetPlacementBlock(
                this@ResizingModifierNode,
                width,
                placeable,
                height,
                this
            )
        )
    }
}

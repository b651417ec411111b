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
    var lastMeasureState: ((IntSize, LayoutDirection) -> IntOffset)? = null

    override fun MeasureScope.measure(
        measurable: Measurable,
        l: Constraints
    ): MeasureResult {
        // Only the axis named by placement keeps its minimum; on the other axis the child may be
        // smaller than the incoming minimum.
        val i = if (placement != 1) 0 else l.minWidth
        val i1 = if (placement == 2) l.minHeight else 0
        // With matchSize, the axis not named by placement gets an unbounded maximum, so the child
        // can measure past the incoming limit. For example, placement 1 keeps minWidth..maxWidth
        // but gives 0..Int.MAX_VALUE for height.
        val placeable = measurable.measure(
            Constraints(
                i,
                if (placement != 1 && matchSize) Int.MAX_VALUE else l.maxWidth,
                i1,
                if (placement == 2 || !matchSize) l.maxHeight else Int.MAX_VALUE
            )
        )
        val i2 = placeable.width.coerceIn(l.minWidth, l.maxWidth)
        val i3 = placeable.height.coerceIn(l.minHeight, l.maxHeight)
        return layout(
            i2,
            i3,
            placementBlock = OffsetPlacementBlock(
                this@ResizingModifierNode,
                i2,
                placeable,
                i3,
                this
            )
        )
    }
}

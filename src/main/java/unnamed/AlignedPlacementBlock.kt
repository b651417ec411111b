/*
 * Places one child on a box along an alignment line. A horizontal line pins x to 0 and computes y,
 * and any other line pins y to 0 and computes x.
 */
package unnamed

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp

class AlignedPlacementBlock(
    val alignmentLine: AlignmentLine,
    val offset: Float,
    val paddingBefore: Int,
    val width: Int,
    val paddingAfter: Int,
    val placeable: Placeable,
    val height: Int,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        val horizontal = alignmentLine is HorizontalAlignmentLine
        val x = if (horizontal) {
            0
        } else if (Dp(offset) != Dp.Unspecified) {
            paddingBefore
        } else {
            width - paddingAfter - placeable.width
        }
        var y = paddingBefore
        if (!horizontal) {
            y = 0
        } else if (Dp(offset) == Dp.Unspecified) {
            // Same rule on the vertical axis: height 50, paddingAfter 4 and child height 10 give y
            // 36.
            y = height - paddingAfter - placeable.height
        }
        with(scope) {
            placeable.placeRelative(x, y)
        }
    }
}

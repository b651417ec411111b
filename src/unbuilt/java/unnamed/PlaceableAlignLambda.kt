/*
 * Places the placeable where the owner's current alignment puts it inside containerSize, always
 * computed left-to-right; for example, Center with a 20x10 placeable in a 100x50 container gives
 * an offset of (40, 20).
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

class PlaceableAlignLambda(val alignmentOwner: AlignmentOwner, val placeable: Placeable, val containerSize: IntSize) : LambdaBase(1), OneArgFunction {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as Placeable.PlacementScope
        val alignment: Alignment = alignmentOwner.alignment
        val align = alignment.align(IntSize(placeable.width, placeable.height), containerSize, LayoutDirection.Ltr)
        with(scope) { placeable.place(align) }
        return UnitValue.INSTANCE
    }
}

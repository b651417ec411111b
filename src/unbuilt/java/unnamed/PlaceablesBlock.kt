package unnamed

import androidx.compose.ui.layout.Placeable

import java.util.ArrayList

class PlaceablesBlock(val placeables: ArrayList<Placeable>) : LambdaBase(1), OneArgFunction {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as Placeable.PlacementScope
        val list = placeables
        val size = list.size
        // Every placeable sits at the origin, so later ones draw over earlier ones.
        for (i in 0 until size) {
            with(scope) {
                list[i].place(0, 0)
            }
        }
        return UnitValue.INSTANCE
    }
}

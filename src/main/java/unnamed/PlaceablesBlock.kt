/*
 * Placement callback that places each held placeable at offset (0, 0), so all of them are stacked
 * at the same corner.
 */
package unnamed

import androidx.compose.ui.layout.Placeable

import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class PlaceablesBlock(val placeables: ArrayList<Placeable>) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        // The argument must be a PlacementScope, or the cast throws ClassCastException.
        val scope = p1 as Placeable.PlacementScope
        val size = placeables.size
        for (i in 0 until size) {
            with(scope) {
                placeables[i].place(0, 0)
            }
        }
        return Unit
    }
}

package unnamed

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class PlaceAtOffset(
    val state: LayoutPlacementNode,
    val measureScope: MeasureScope,
    val placeable: Placeable,
) : Lambda<Unit>(1),
    (Placeable.PlacementScope) -> Unit {
    // Places the child with a layer at the offset computed for the current measure scope.
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // The offset is computed on every placement pass, not captured during measurement.
        val offset = state.offset(measureScope)
        with(placementScope) {
            // Relative placement mirrors x in right-to-left layouts; the other branch uses x as
            // given.
            if (state.relative) {
                placeable.placeRelativeWithLayer(offset.x, offset.y)
            } else {
                placeable.placeWithLayer(offset.x, offset.y)
            }
        }
    }
}

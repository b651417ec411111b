/*
 * Placement callback for vertically scrolling text content. It computes the cursor rect from the
 * field's offset, its transformed text and its current layout, which is null before any layout
 * exists. It passes that rect with the viewport and content heights to the scroll state, then
 * places the content shifted up by the rounded scroll offset.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class PlacementBlock(
    private val measureScope: MeasureScope,
    private val state: FieldState,
    private val placeable: Placeable,
    private val viewportHeight: Int
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val placementScope = p1 as Placeable.PlacementScope
        val offset = state.offset
        val resizableContentState = state.scrollable
        val transformed = state.transformed
        val textLayoutHolder = state.layoutProvider()
        val textLayoutResult = if (textLayoutHolder != null) textLayoutHolder.layoutResult else null
        val rect = TextFieldGeometry.cursorRect(measureScope, offset, transformed, textLayoutResult, false, placeable.width)
        resizableContentState.update(Orientation.Vertical, rect, viewportHeight, placeable.height)
        with(placementScope) {
            // For example, a scroll offset of 12.6 places the content at y -13; x is 0, so RTL
            // mirroring has no effect.
            placeable.placeRelative(0, Math.round(-resizableContentState.scrollOffset.floatValue))
        }
        return Unit
    }
}

/*
 * Draw callback that draws the node's own content first, then draws a bitmap on top of it at the
 * rect's top-left corner, with an optional color filter. The translation is undone in finally, so
 * later drawing in the same scope is not left offset even if drawImage throws.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

class ImageDrawer(
    private val rect: Rect,
    private val image: kotlin.jvm.internal.Ref.ObjectRef<*>,
    private val imageSize: IntSize,
    private val colorFilter: ColorFilter?
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val drawScope = p1 as ContentDrawScope
        drawScope.drawContent()
        val offsetX = rect.left
        val offsetY = rect.top
        // The bitmap is read from the ref at each draw, so a new value assigned to its element
        // shows on the next draw.
        val imageBitmap = image.element as ImageBitmap
        val transform = drawScope.drawContext.transform
        transform.translate(offsetX, offsetY)
        try {
            drawScope.drawImage(image = imageBitmap, srcSize = imageSize, colorFilter = colorFilter)
        } finally {
            drawScope.drawContext.transform.translate(-offsetX, -offsetY)
        }
        return Unit
    }
}

package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

/**
 * Draws the content, then [image] on top of it, shifted horizontally by [offsetX]
 * and rotated by 45 degrees.
 */
class ImageDrawer2(
    val offsetX: Float,
    val image: ImageBitmap,
    val colorFilter: ColorFilter?,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        // Content is drawn first so the image lands on top.
        scope.drawContent()

        // Translate horizontally and rotate by 45 degrees
        scope.withTransform({
            translate(left = offsetX)
            // Translate applies before rotate, so the image turns 45 degrees about its own
            // top-left corner, placed at (offsetX, 0).
            rotate(45f, Offset.Zero)
        }) {
            drawImage(
                image = image,
                colorFilter = colorFilter
            )
        }
    }
}

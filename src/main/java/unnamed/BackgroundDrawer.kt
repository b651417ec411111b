/*
 * Draw callback that lets the layout draw its own content first and then paints a rectangle over
 * it using the stored brush, position, size and style.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

class BackgroundDrawer(
    val brush: Brush,
    val topLeft: Offset,
    val size: Size,
    val style: DrawStyle
) : (ContentDrawScope) -> Unit {
    override fun invoke(contentDrawScope: ContentDrawScope) {
        contentDrawScope.drawContent()
        // This runs after drawContent, so the rectangle covers the content instead of lying behind
        // it.
        contentDrawScope.drawRect(brush, topLeft, size, style = style)
    }
}

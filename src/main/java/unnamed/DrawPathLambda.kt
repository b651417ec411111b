/*
 * Draws the existing content first and then the path with the brush over it, so the path covers
 * that content; the argument must be a ContentDrawScope.
 */
package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class DrawPathLambda(val path: Path, val brush: Brush) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as ContentDrawScope
        scope.drawContent()
        scope.drawPath(path, brush)
        return Unit
    }
}

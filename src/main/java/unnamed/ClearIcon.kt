/*
 * Builds a 24×24 filled vector image the first time clearIcon is read, stores it in clearIconCache
 * and returns that stored instance on every later read. The drawing is a single black-filled
 * closed path with no stroke.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp

object ClearIcon {

    /**
     * This stays null until the first read of clearIcon. It is a public var, so setting it back to
     * null makes the next read rebuild the image.
     */
    var clearIconCache: ImageVector? = null
    val clearIcon: ImageVector
        get() {
            if (clearIconCache != null) {
                return clearIconCache!!
            }
            // The viewport matches the default size, so one path unit maps to one dp. The stroke
            // settings have no visible effect because stroke is null.
            clearIconCache = ImageVector.Builder(
                name = "Filled.Clear",
                defaultWidth = Dp(24.0f),
                defaultHeight = Dp(24.0f),
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false,
            ).addPath(
                pathData = PathBuilder().apply {
                    // The path starts here, runs through eleven more points with lineTo, and
                    // close() joins the last point back to the start.
                    moveTo(19.0f, 6.41f)
                    lineTo(17.59f, 5.0f)
                    lineTo(12.0f, 10.59f)
                    lineTo(6.41f, 5.0f)
                    lineTo(5.0f, 6.41f)
                    lineTo(10.59f, 12.0f)
                    lineTo(5.0f, 17.59f)
                    lineTo(6.41f, 19.0f)
                    lineTo(12.0f, 13.41f)
                    lineTo(17.59f, 19.0f)
                    lineTo(19.0f, 17.59f)
                    lineTo(13.41f, 12.0f)
                    close()
                }.nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(Color.Black),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
            ).build()
            // The cache was filled just above, so the non-null assertion holds.
            return clearIconCache!!
        }
}

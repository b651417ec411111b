/*
 * Converts a minimum line count into a minimum-height constraint for text in the given style,
 * direction and density. The first-line height and the per-extra-line height are measured lazily,
 * and the two NaN-initialised fields keep them so later calls reuse them. A companion field can
 * hold one shared instance.
 */
package unnamed

import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class LineHeightCalculator(
    val layoutDirection: LayoutDirection,
    val textStyle: TextStyle,
    val density: Density,
    val fontFamilyResolver: FontFamily.Resolver
) {
    val resolvedTextStyle: TextStyle = resolveDefaults(textStyle, layoutDirection)
    var extraLineHeight: Float = Float.NaN
    var firstLineHeight: Float = Float.NaN

    // Measures a one-line and a two-line sample once, then derives the minimum height for the line count.
    fun constraintsForLines(minLines: Int, constraints: Constraints): Constraints {
        var firstLineHeight = this.firstLineHeight
        var extraLineHeight = this.extraLineHeight
        // NaN marks a value as unmeasured, and if either one is missing, both are measured again.
        if (firstLineHeight.isNaN() || extraLineHeight.isNaN()) {
            firstLineHeight = Paragraph(
                text = LineSamples.singleLine,
                style = resolvedTextStyle,
                constraints = Constraints(),
                density = density,
                fontFamilyResolver = fontFamilyResolver,
                maxLines = 1,
                ellipsis = false
            ).height
            // The height that the second line adds is used as the height of every further line.
            extraLineHeight = Paragraph(
                text = LineSamples.twoLines,
                style = resolvedTextStyle,
                constraints = Constraints(),
                density = density,
                fontFamilyResolver = fontFamilyResolver,
                maxLines = 2,
                ellipsis = false
            ).height - firstLineHeight
            this.firstLineHeight = firstLineHeight
            this.extraLineHeight = extraLineHeight
        }
        val minHeight = if (minLines != 1) {
            // Example: firstLineHeight 20, extraLineHeight 18 and minLines 3 give round(18 × 2 +
            // 20) = 56, which is then clamped to the range 0 to maxHeight.
            Math.round(extraLineHeight * (minLines - 1) + firstLineHeight)
                .coerceAtLeast(0)
                .coerceAtMost(constraints.maxHeight)
        } else {
            // With a single line, the incoming minHeight is kept unchanged and no measured value
            // is used.
            constraints.minHeight
        }
        // Widths and maxHeight pass through untouched, and only minHeight is replaced.
        return Constraints(constraints.minWidth, constraints.maxWidth, minHeight, constraints.maxHeight)
    }

    companion object {
        @JvmField
        var cachedInstance: LineHeightCalculator? = null
    }
}

/*
 * Turns the current layout state of a ParagraphHolder into a TextLayoutResult and appends it to
 * the given list. It returns true on success. It returns false, leaving the list untouched, when
 * the layout direction, density, font family or placeholder spans are null.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.MultiParagraphIntrinsics
import androidx.compose.ui.text.TextLayoutInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow

/**
 * Constructs a [TextLayoutResult] and adds it to the list of results given.
 */
class AddTextLayoutResult(val paragraphState: ParagraphHolder):
    Function1<MutableList<TextLayoutResult>, Boolean> {

    override fun invoke(results: MutableList<TextLayoutResult>): Boolean {
        // The state is read once, and every field below comes from this single snapshot.
        val textLayoutInput = paragraphState.layoutState()

            // The same merged style feeds both the layout input and the paragraph intrinsics, so
            // the two agree.
            val mergedStyle = paragraphState.textStyle.merge(color = Color.Unspecified)

        val textLayoutResult = run {
            // Each null check leaves run with null, which becomes the false result.
            val layoutDirection = textLayoutInput.layoutDirection ?: return@run null
            val density = textLayoutInput.density ?: return@run null
            // The text is rebuilt as a plain AnnotatedString with no spans.
            val text = AnnotatedString(textLayoutInput.text)
            if (textLayoutInput.fontFamily == null)
                return@run null

            if (textLayoutInput.placeholderSpans == null)
                return@run null
            // Only the minimums are zeroed: a width range of 100..300 becomes 0..300, so the
            // paragraph may lay out narrower than the original minimum.
            val constraints = textLayoutInput.constraints.copy(minWidth = 0, minHeight = 0)

            val innerTextLayoutInput = TextLayoutInput(
                text = text,
                style = mergedStyle,
                placeholders = emptyList(),
                maxLines = textLayoutInput.maxLines,
                softWrap = textLayoutInput.softWrap,
                overflow = textLayoutInput.overflow,
                density = density,
                layoutDirection = layoutDirection,
                fontFamilyResolver = textLayoutInput.fontFamilyResolver,
                constraints = constraints,
            )

            val multiParagraph = MultiParagraph(
                intrinsics = MultiParagraphIntrinsics(
                    annotatedString = text,
                    style = mergedStyle,
                    placeholders = emptyList(),
                    density = density,
                    fontFamilyResolver = textLayoutInput.fontFamilyResolver,
                ),
                constraints = constraints,
                maxLines = textLayoutInput.maxLines,
                ellipsis = textLayoutInput.overflow == TextOverflow.Ellipsis,
            )

            // The size comes from the input snapshot rather than from measuring multiParagraph.
            TextLayoutResult(
                innerTextLayoutInput,
                multiParagraph,
                textLayoutInput.size,
            )
        }

        return if (textLayoutResult != null) {
            results.add(textLayoutResult)
            true
        } else {
            false
        }
    }
}

/*
 * Renders a full-width app-filter card row with, from left to right, a square translucent tile
 * sized by cardHeight, a gap, a column with a fixed title above the label, an optional index badge
 * and a chevron. The constructor values are captured once and read each time the content lambda
 * runs. Callers use invoke as the entry point. It casts its two arguments to a Composer and an Int
 * of change flags, hands them to the content lambda, and returns the shared Unit value.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

class AppFilterCard(
    val padding: Float,
    val cardHeight: Float,
    val height: Float,
    val selected: Boolean,
    val cornerRadius: Float,
    val titleFontSize: TextUnit,
    val label: String,
    val labelFontSize: TextUnit,
    val index: Int
) : BinaryFunction {
    // Card row: icon box, title and label, an optional badge and a trailing chevron.
    private val content: @Composable () -> Unit = {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(Dp(padding)),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            // The white tile at 15% alpha tints whatever background the card sits on.
            val selectedColor = Color.White.copy(alpha = 0.15f)
            Surface(
                modifier = Modifier.size(Dp(cardHeight)),
                shape = RoundedShape.shape,
                color = selectedColor,
                content = { FloatContentLambda(cornerRadius, 0).invoke(currentComposer, 0) }
            )
            // The height field sets this horizontal gap's width, not any vertical size.
            Spacer(Modifier.width(Dp(height)))
            // With a weight of 1 and fill set to true, the column takes all leftover width, which
            // pushes the badge and chevron to the row's end.
            Column(
                Modifier.weight(1f, true),
                Arrangement.Top,
                Alignment.Start
            ) {
                Text(
                    "Lọc ứng dụng",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = titleFontSize
                )
                Text(
                    label,
                    color = Color.White,
                    fontSize = labelFontSize,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // The badge and its 8 dp spacer appear only when selected, and the badge content
            // receives the index.
            if (selected) {
                Surface(
                    modifier = Modifier.size(28.dp, 28.dp),
                    shape = RoundedShape.shape,
                    color = Color(4282090230L).copy(alpha = 0.25f),
                    content = { IntContentLambda(index, 3).invoke(currentComposer, 0) }
                )
                Spacer(Modifier.width(8.dp))
            }
            Icon(
                ChevronRightIcon.getChevronRight(),
                null,
                tint = Color.White.copy(alpha = 0.6f)
            )
        }
    }

    /**
     * Both casts are unchecked, so an argument that is not a Composer or an Int throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
        return UnitValue.INSTANCE
    }
}

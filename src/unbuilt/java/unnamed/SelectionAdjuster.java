/*
 * Declares mapping a TextSelection to an AdjustedSelection, and exposes the Compose
 * SelectionAdjustment companion as the constant Companion.
 */
package unnamed;

import androidx.compose.foundation.text.selection.SelectionAdjustment$Companion;

public interface SelectionAdjuster {

    SelectionAdjustment$Companion Companion = SelectionAdjustment$Companion.a;

    AdjustedSelection adjustSelection(TextSelection textSelection);
}

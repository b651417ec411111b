/*
 * Holds the state of one text field while it is edited: its input session, layout, focus, and
 * selection handle and toolbar visibility. Values that the UI reads are kept in Compose
 * MutableState so readers recompose when they change. The session, coordinates, annotated string
 * and stale flag are plain fields. The accessor methods just read these states, except that
 * coordinates are withheld once detached.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class TextFieldInputState(
    var textDelegate: sp2,
    val recomposeScope: RecomposeScope,
    val keyboardController: SoftwareKeyboardController,
) {
    var inputSession: TextInputSession? = null
    var layoutCoordinates: LayoutCoordinates? = null
    var annotatedString: AnnotatedString? = null
    val editProcessor: EditProcessor = EditProcessor()
    val hasFocusState: MutableState<Boolean> = mutableStateOf(false)
    val minHeightState: MutableState<Dp> = mutableStateOf(0.dp)
    val layoutResultState: MutableState<lr2?> = mutableStateOf(null)
    val handleModeState: MutableState<fs0> = mutableStateOf(fs0.None)
    val showToolbarState: MutableState<Boolean> = mutableStateOf(false)
    val showStartHandleState: MutableState<Boolean> = mutableStateOf(false)
    val showEndHandleState: MutableState<Boolean> = mutableStateOf(false)
    val showCursorHandleState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts true, so the layout counts as stale until something clears the flag.
     */
    var isLayoutStale: Boolean = true
    val touchModeState: MutableState<Boolean> = mutableStateOf(true)
    val sessionBridge: SessionBridge = SessionBridge(keyboardController)
    /**
     * Starts as a shared default callback until a field assigns its own.
     */
    var onValueChange: Function1<*, *> = LambdaSwitchExt.defaultCallback
    /**
     * These two receive this while construction is still running, so fields declared below them
     * are not yet initialized at that moment.
     */
    val inputListener: InputListener = InputListener(this)
    val layoutChangeRunnable: LayoutChangeRunnable = LayoutChangeRunnable(this, 3)
    val selectionPaint: Paint = Paint()
    /**
     * Unspecified until a color is assigned.
     */
    var selectionBackgroundColor: Color = Color.Unspecified
    val previewRangeState: MutableState<TextRange> = mutableStateOf(TextRange.Zero)
    val highlightRangeState: MutableState<TextRange> = mutableStateOf(TextRange.Zero)

    fun handleMode(): fs0 {
        return handleModeState.value
    }

    fun hasFocus(): Boolean {
        return hasFocusState.value
    }

    /** Returns the stored coordinates only while they are still attached. */
    fun attachedCoordinates(): LayoutCoordinates? {
        // Read once into a local so the null check, the attachment check and the return all see
        // the same object.
        val coordinates = layoutCoordinates
        if (coordinates != null && coordinates.isAttached) {
            return coordinates
        }
        // Returns null both when coordinates were never stored and when the stored ones are
        // detached.
        return null
    }

    fun layoutResult(): lr2? {
        return layoutResultState.value
    }
}

/*
 * Holds an observable IntSize that starts at IntSize.Zero, for use as a SizeProvider.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize

class IntSizeHolder : SizeProvider {
    val size = mutableStateOf(IntSize.Zero)
}

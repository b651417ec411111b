/*
 * Holds a composition local whose default comes from EmptyListSaver.defaultValue.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf

object CompositionLocals {
    val LocalPlacer = compositionLocalOf(defaultFactory = EmptyListSaver.defaultValue)
}

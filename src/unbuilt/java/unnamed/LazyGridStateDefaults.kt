/*
 * Supplies a default grid configuration, built once on first access, and a composable that creates
 * a grid scroll state able to survive saved-state restoration through GridScrollState.Saver.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Density

object LazyGridStateDefaults {
    /**
     * The default uses density 1, scale factors of zero, an empty span provider and an empty
     * collection, and vertical orientation.
     */
    val DefaultConfig: LazyGridConfig = run {
        val keyFactory = LazyGridKeyFactory(0)
        val density = Density(1.0f)
        val scope = ScopeFactory.create(EmptyContext.instance)
        LazyGridConfig(
            null,
            0,
            false,
            0.0f,
            keyFactory,
            false,
            scope,
            density,
            0,
            SharedLambdas.emptySpanProvider,
            EmptyCollection.instance,
            0,
            0,
            0,
            LayoutOrientation.Vertical,
            0,
            0
        )
    }

    @Composable
    fun rememberLazyGridState(initialFirstVisibleItemIndex: Int = 0): GridScrollState {
        // initialFirstVisibleItemIndex applies only when nothing has been saved yet; a value
        // restored by the saver takes its place.
        return rememberSaveable(
            saver = GridScrollState.Saver
        ) { GridScrollState(initialFirstVisibleItemIndex, 0) }
    }
}

/*
 * Exposes AppContent as one stored composable lambda, built once when the object loads, for
 * MainActivity to set as its content.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda

/** The root composable that MainActivity sets as its content. */
object ComposableSingletons {
    private val root: @Composable () -> Unit = { AppContent() }

    // The Compose compiler makes each composable lambda a ComposableLambda.
    @JvmField
    val content: ComposableLambda = root as ComposableLambda
}

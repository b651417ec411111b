package unnamed

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect

class BoundsDispatcher {
    val handlers: MutableVector<BringIntoViewRequesterNode> =
        mutableVectorOf()

    // Hands the rect to every registered node in turn, suspending on each one.
    suspend fun dispatch(rect: Rect?) {
        // Nodes are awaited one after another, so a slow node holds up every later node.
        handlers.forEach {
            NullChecks.bringIntoView(it, rect)
        }
    }

}

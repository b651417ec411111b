/*
 * Zero-argument callback whose caseId picks one of seven separate jobs, each casting the three
 * untyped fields to the types that job needs. Case 0 stores a shape outline, and case 1 computes a
 * bring-into-view rectangle. Case 2 and the default case clean certificate chains. Case 3 resumes
 * pending scroll requests and starts a scroll, while cases 4 and 5 build list content objects.
 * Fields of the wrong type for the chosen case throw ClassCastException.
 */
package unnamed

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

import java.security.cert.X509Certificate

class SwitchLambda(
        val state: Any?,
        val coordinates: Any?,
        val target: Any?,
        val caseId: Int
    ) : LambdaBase(0), NodeFactory {
    /**
     * The secondary constructor fixes caseId at 1, the bring-into-view case.
     */
    constructor(node: RelocationNode, layoutCoordinates: LayoutCoordinates, bounds: NodeFactory) : this(node, layoutCoordinates, bounds, 1)

    override fun invoke(): Any? {
        return when (caseId) {
            0 -> {
                val ref = state as PointerChangeRef
                val shape = (coordinates as ShapeBackgroundNode).shape
                val scope: DrawScope = target as ContentDrawScope
                // The outline is rebuilt from the draw scope's current size and layout direction,
                // then written into the ref.
                ref.value = shape.createOutline(scope.size, scope.layoutDirection, scope)
                UnitValue.INSTANCE
            }
            1 -> {
                val node = state as RelocationNode
                val rect = RelocationNode.localRect(node, coordinates as LayoutCoordinates, target as NodeFactory)
                if (rect != null) {
                    val controller = node.controller
                    // A zero viewport means the parents are not placed yet, so no offset can be
                    // computed and the call fails.
                    if (controller.viewportSize == IntSize.Zero) {
                        throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Shifting by the negated relocation offset gives the rectangle's position
                    // after scrolling, and a null local rect returns null.
                    rect.translate(-controller.relocationOffset(rect, controller.viewportSize))
                } else {
                    null
                }
            }
            2 -> {
                val list = coordinates as List<*>
                val cleaner = (state as PinChecker).chainCleaner
                // Without a cleaner the list passes through unchanged, and every element must be
                // an X509Certificate.
                val certificates = (if (cleaner != null) cleaner.clean(target as String, list) else list) as Iterable<*>
                certificates.map { it as X509Certificate }
            }
            3 -> {
                val controller = state as ScrollIntoViewController
                val queue = controller.requestQueue
                // Resume pending requests, newest first, while their bounds are already fully visible.
                while (true) {
                    val requests = queue.requests
                    if (!requests.isNotEmpty()) {
                        break
                    }
                    // The loop stops at an empty queue or when the newest request's bounds are
                    // known and not fully visible; null bounds do not stop it, so that request is
                    // resumed.
                    val rect = (requests.last() as ViewRequest).currentBounds.invoke() as Rect?
                    if (if (rect == null) false else !controller.isFullyVisible(rect, controller.viewportSize)) {
                        break
                    }
                    // Removes the newest request and resumes its waiting caller with success.
                    val continuation = (VectorHelpers.removeFromEnd(1, requests) as ViewRequest).continuation
                    continuation.resumeWith(Result.success(UnitValue.INSTANCE))
                }
                // Focus tracking ends once the focused bounds lie fully inside the viewport.
                if (controller.trackingFocus) {
                    val rect = controller.focusedBounds()
                    if (rect != null && controller.isFullyVisible(rect, controller.viewportSize)) {
                        controller.trackingFocus = false
                    }
                }
                (coordinates as androidx.compose.foundation.gestures.c).e =
                    ScrollIntoViewController.launchScroll(controller, target as ScrollTarget)
                UnitValue.INSTANCE
            }
            // Captures the two states' current values and the integer produced by the target
            // factory.
            4 -> ContentSnapshot(
                (state as State<*>).value as ItemContent,
                (coordinates as State<*>).value as OneArgFunction,
                ((target as NodeFactory).invoke() as Number).toInt()
            )
            5 -> {
                val content = (state as State<*>).value as ListContent
                val listState = coordinates as ListState
                // The key map is built from the position's nearest index range and the current
                // content.
                val keyIndexMap = KeyIndexMap(
                    (listState.position.nearestRange as androidx.compose.foundation.lazy.layout.c).value as IndexRange,
                    content
                )
                ListItemProvider(listState, content, target as ItemScope, keyIndexMap)
            }
            else -> {
                // The non-null assertion throws NullPointerException when no cleaner is set,
                // whereas case 2 passes the list through in that situation.
                val cleaner = (state as PinChecker).chainCleaner!!
                val certificates = (coordinates as SessionInfo).peerCertificates()
                cleaner.clean((target as Endpoint).url.host, certificates)
            }
        }
    }
}

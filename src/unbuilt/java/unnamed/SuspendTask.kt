/*
 * Top-level suspend functions, each running one coroutine block with the values that block
 * captured; most forward those values to a single helper call for pointer gestures, interaction
 * flows, text input or animation. A few hold their own logic. trackStateChanges registers a
 * listener in a shared tracker under its lock, then waits for the producer to close. blinkCursor
 * toggles a shared alpha state until it is cancelled. consumeMessages drains a queue while
 * decrementing an atomic pending counter that it shares with whatever fills it.
 */
package unnamed

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.platform.establishTextInputSession
import androidx.datastore.core.DataMigrationInitializer

import com.briravel.vpn.briravel.ui.login.LoginViewModel
import com.briravel.vpn.briravel.ui.main.MainViewModel

import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

// Suspend bodies of the app's coroutine blocks; each takes the values its block captured.
suspend fun emitEnterInteraction(emitter: InteractionEmitter, interaction: EnterInteraction) {
    (emitter as InteractionEmitterImpl).emit(interaction)
}

suspend fun emitExitInteraction(emitter: InteractionEmitter, interaction: ExitInteraction) {
    (emitter as InteractionEmitterImpl).emit(interaction)
}

suspend fun handlePointerInput(scope: PointerInputScope, handler: PointerHandler) {
    handler.handlePointers(scope)
}

suspend fun trackTaps(scope: PointerInputScope, tracker: TapTracker) {
    GestureScopes.eachGesture(scope, PointerBlock(tracker, null, 0))
}

suspend fun observeStateAfterFrame(holder: StateSourceHolder, observer: StateObserver) {
    // The state is read only after the next frame. If the holder has no state by then, nothing is
    // collected and the function returns.
    withFrameMillis(FrameCallbacks.IGNORE)
    holder.stateOrNull()?.let { observedState ->
        ObservedStateImpl.collectWith(observedState as ObservedStateImpl, ObserverCollector(observer, 0))
    }
}

suspend fun trackStateChanges(producer: ProducerChannel, source: TrackerFlowSource) {
    val listener = TrackerListener(source, producer)
    val tracker = source.tracker

    // Holding tracker.lock keeps the add, the size check and the currentState read together, so
    // two listeners arriving at once cannot both be treated as the first.
    synchronized(tracker.lock) {
        // When add returns false (the listener is already present), nothing below runs and the
        // listener gets no callback.
        if (tracker.listeners.add(listener)) {
            val size: Int
            val value: Int

            // A size of 1 right after the add means the set was empty before it.
            size = tracker.listeners.size
            value = size
            // The first listener reads the initial state and starts tracking.
            if (value == 1) {
                tracker.currentState = tracker.readState()
                AppLogger.get()
                Objects.toString(tracker.currentState)
                tracker.startTracking()
            }

            // Each newly added listener gets the current state straight away, so a later
            // subscriber sees the value that the first subscriber read.
            listener.onStateChanged(tracker.currentState)
        }
    }

    // Registration and the first callback both finish before this wait begins. The action is built
    // from the same listener instance that was added above.
    GestureScopes.awaitClosed(producer, RemoveListenerAction(1, source, listener))
}

suspend fun bringIntoViewFromParent(node: ViewRequestNode, bounds: BoundsProvider) {
    // A detached node makes no request. If the inner node is detached, parent stays null and the
    // request is skipped as well.
    if (node.isAttached) {
        var parent: ViewRequestParent? = null
        if (node.node.isAttached) {
            val ancestor = node.findNearestAncestor(
                ViewRequestNode.TRAVERSAL_KEY,
            ) as ViewRequestParent?
            parent = ancestor ?: DefaultViewRequestParent(node)
        }

        if (parent != null) {
            // This is reached only after both attach checks pass.
            val coordinates: LayoutCoordinates = node.requireLayoutCoordinates()
            parent.bringIntoView(coordinates, bounds)
        }
    }
}

suspend fun produceFromChannel(producer: ProducerChannel, source: ChannelProducer) {
    source.produceInto(producer)
}

suspend fun emitFromCollectorProducer(collector: ValueCollector, source: CollectorProducer) {
    source.emitInto(collector)
}

suspend fun trackDragGestures(scope: PointerInputScope, target: DragTarget) {
    GestureScopes.eachGesture(scope, PointerBlock(GestureCallback(target, 8), null, 1))
}

suspend fun detectTapsOn(scope: PointerInputScope, receiver: TapReceiver) {
    TapDetectors.detectTaps(
        scope,
        null,
        TapHandler(receiver, 1),
        7,
    )
}

suspend fun blinkCursor(signal: StartSignal?, cursor: CursorBlink) {
    // A null signal means blinking starts at once.
    if (signal != null) {
        CoroutineChecks.awaitSignal(signal)
    }
    try {
        // The loop never ends normally, so an exception is its only exit.
        while (true) {
            cursor.alpha.floatValue = 1.0f

            // 500 ms visible, 500 ms hidden.
            Delays.delay(500L)

            cursor.alpha.floatValue = 0.0f

            Delays.delay(500L)
        }
    } catch (th: Throwable) {
        // This also catches cancellation, so a stopped cursor is left hidden at alpha 0 rather
        // than visible, and the exception is then rethrown unchanged.
        cursor.alpha.floatValue = 0.0f
        throw th
    }
}

suspend fun runDataMigrations(api: MigrationApi, migrations: List<Any>) {
    DataMigrationInitializer.Companion.runMigrations(migrations, api)
}

suspend fun mutateWithUserInput(node: ScrollNode, action: ScrollAction) {
    ScopeBuilders.runScoped(
        MutateBlock(
            MutationPriority.UserInput,
            node.mutator,
            action,
            node.scrollScope,
            null,
        ),
    )
}

suspend fun detectDrags(scope: PointerInputScope, node: DragNode) {
    // One tracker is shared by the start, stop and velocity callbacks, so the velocity they use
    // comes from the same samples over the whole drag.
    val tracker = VelocityTracker()
    val startCallback = DragStartCallback(1, node, tracker)
    val stopCallback = DragStopCallback(7, tracker, node)
    val primaryNodeCallback = DragNodeCallback(node, 0)
    val secondaryNodeCallback = DragNodeCallback(node, 1)
    val velocityCallback = DragVelocityCallback(1, tracker, node)
    ScopeBuilders.runScoped(
        DragDetectionBlock(
            node,
            scope,
            startCallback,
            stopCallback,
            primaryNodeCallback,
            secondaryNodeCallback,
            velocityCallback,
            null,
        ),
    )
}

suspend fun collectIntoProducer(source: ValueFlow, target: ProduceStateScope<Any?>) {
    source.collect(StateProducerCollector(target, 1))
}

suspend fun collectInteractions(source: InteractionProvider, state: MutableState<Any?>) {
    // A fresh list is created for each collection and passed with state to the collector block,
    // which keeps it for as long as collection runs.
    val list = mutableListOf<Any>()
    source.interactions.collect(FlowCollectorBlock(3, list, state))
}

suspend fun awaitPress(scope: PointerInputScope, state: PressState) {
    GestureScopes.eachGesture(scope, PressBlock(state, null))
}

suspend fun awaitPressInScope(scope: PointerInputScope, state: PressState) {
    // awaitPress runs inside a new scope created by runScoped.
    ScopeBuilders.runScoped { awaitPress(scope, state) }
}

suspend fun startTextInputSession(node: TextInputNode, session: TextSessionBlock) {
    node.establishTextInputSession(session)
}

suspend fun importFromUri(source: UriImportModel, uri: Uri) {
    source.importer.importUri(uri)
}

suspend fun offerAfterDelay(check: DelayedCheck, producer: ProducerChannel) {
    // The wait length comes from check, and the event is offered only after it ends.
    Delays.delay(check.delayMillis)
    AppLogger.get()
    (producer as ProducerChannelImpl).offer(ConstraintEvent(7))
}

suspend fun collectNodeInteractions(node: InteractionNode, scope: TaskScope) {
    node.source.interactions.collect(FlowCollectorBlock(6, node, scope))
}

suspend fun awaitPointerEvents(scope: PointerInputScope, callback: PointerCallback) {
    scope.awaitPointerEventScope(PointerBlock(callback, null, 2))
}

suspend fun consumeMessages(actor: MessageActor) {
    val remaining = actor.remaining as AtomicInteger
    // Precondition: the pending count must be positive. Zero or a negative value throws before
    // anything is received.
    if (remaining.get() <= 0) {
        throw IllegalStateException("Check failed.")
    }

    // Handle queued messages until the pending count drops to zero.
    while (true) {
        // Checking at the top of each pass stops the loop before the next receive once the scope
        // is cancelled.
        CoroutineChecks.ensureActive((actor.scope as TaskScope).coroutineContext)
        val consumer = actor.consumer as suspend (Any?) -> Unit
        val queue = actor.queue as MessageChannel
        // Each message is handed to consumer before the count is lowered. For example, a count of
        // 3 handles three messages (3→2→1→0) and stops after the third.
        consumer.invoke(queue.receive())
        // The loop ends only when the decrement lands exactly on 0, so a count raised elsewhere
        // meanwhile keeps it running.
        if (remaining.decrementAndGet() == 0) {
            break
        }
    }
}

suspend fun collectSharedValues(collector: ValueCollector, source: SharedValueFlow) {
    // A fresh holder is created for each collection and shared with the collector block.
    val holder = ValueHolder()
    val flow: ObservedStateImpl = source
    flow.collect(FlowCollectorBlock(9, holder, collector))
}

suspend fun animateToZero(host: AnimationHost, settings: AnimationSettings) {
    // This animates host's animatable toward 0 using the given settings.
    FloatAnimatable.animate(host.animatable as FloatAnimatable, 0.0f, settings, 12)
}

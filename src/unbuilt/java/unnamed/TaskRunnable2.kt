/*
 * Wraps one of many small deferred actions as a Runnable. The type code picks a branch in run,
 * which casts target and argument to the types that branch expects and then acts. The actions
 * include advancing a serial executor, releasing a latch, notifying listeners, adding a source to
 * a linked list of sources, tearing down camera resources and driving a capture controller's
 * release. Nothing is stored besides the three constructor values, so one instance does the same
 * work each time it runs.
 */
package unnamed

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.Surface

import androidx.camera.core.CameraIdentifier

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import org.json.JSONArray
import org.json.JSONObject

import java.net.Socket
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * If the target or argument does not match the casts of the chosen branch, run throws
 * ClassCastException; construction does not check them.
 */
class TaskRunnable2(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (type) {
            22 -> {
                val runnable = target as Runnable
                val executor = argument as SerialExecutor
                try {
                    // scheduleNext sits in finally so the serial queue moves on even when the task
                    // throws.
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            21 -> {
                val holder = target as EnqueueHolder
                val token = argument as WorkToken
                (holder.handler as WorkHandler).handle(token, 3)
            }
            20 -> {
                val task = target as TaskRunnable
                val latch = argument as CountDownLatch
                try {
                    // countDown sits in finally so waiting threads are released even if the task
                    // fails.
                    task.run()
                } finally {
                    latch.countDown()
                }
            }
            18 -> {
                val callback = target as FontCallback
                val typeface = argument as Typeface?
                callback.onFontRetrieved(typeface)
            }
            16 -> {
                notifyCallbacks()
            }
            15 -> {
                val owner = target as LiveDataOwner
                val source = argument as ObservableSource?
                val switchLambda = SwitchLambda3(owner, 7)
                val observer = ObserverWrapper(switchLambda)
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }
                val wrapper = ObserverWrapper2(source, observer)
                val sources = owner.sources
                // A source not yet present is appended at the tail of the owner's doubly linked
                // list and the count grows. With an empty list, the new node becomes both head and
                // tail.
                val entry = sources.getEntry(source)
                val existing = if (entry != null) {
                    entry.value
                } else {
                    val newNode = ListNode(source, wrapper)
                    sources.count++
                    val tail = sources.tail
                    if (tail == null) {
                        sources.head = newNode
                        sources.tail = newNode
                    } else {
                        tail.next = newNode
                        newNode.previous = tail
                        sources.tail = newNode
                    }
                    null
                }
                // Observers are compared by identity, and observer is a new object on every run,
                // so finding the source already present always throws here.
                val existingWrapper = existing as ObserverWrapper2?
                if (existingWrapper != null && existingWrapper.observer !== observer) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // The source is subscribed now only when it was newly added and the owner has
                // active observers; otherwise this run adds no observer to it.
                if (existingWrapper == null && owner.activeCount > 0) {
                    source.addObserver(wrapper)
                }
            }
            14 -> {
                val service: JobService = target as JobInfoSchedulerService
                // Passing false to jobFinished tells JobScheduler not to reschedule the job.
                val parameters = argument as JobParameters?
                service.jobFinished(parameters, false)
            }
            13 -> {
                val surface = target as DeferrableSurface
                val stackTrace = argument as String?
                try {
                    // get blocks until the surface's termination future completes, and the in-use
                    // count drops only when it succeeds.
                    surface.terminationFuture.get()
                    surface.printCounts(
                        DeferrableSurface.usedCount.decrementAndGet(),
                        DeferrableSurface.totalCount.get(),
                        "Surface terminated"
                    )
                } catch (t: Exception) {
                    // Any failure is logged with the stack trace string supplied as the argument.
                    // It is then rethrown as IllegalArgumentException, which carries the closed
                    // flag and use count read under the surface lock.
                    Logger.warn(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace"
                    )
                    synchronized(surface.lock) {
                        val closed = surface.closed
                        val useCount = surface.useCount
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface,
                                closed,
                                useCount
                            ),
                            t
                        )
                    }
                }
            }
            12 -> {
                CrashlyticsCore.d(target as CrashlyticsCore, argument as String?)
            }
            11 -> {
                CrashlyticsCore.i(target as CrashlyticsCore, argument as Map<String, String>?)
            }
            10 -> {
                val list = target as List<Listener2<Any>>
                val payload = argument as Payload
                // Every listener gets the same payload data, in list order.
                for (listener in list) {
                    listener.onEvent(payload.data)
                }
            }
            9 -> {
                val activity = target as androidx.activity.a
                val holder = argument as CallbackLambdaHolder
                activity.Q.a(CallbackLambda(holder, activity))
            }
            8 -> {
                val pool = target as Pool
                val completer = argument as Completer<Void>
                val core = pool.core
                val registry = core.registry
                // All four registry collections are emptied under the registry lock before the
                // tracker is reset.
                synchronized(registry.lock) {
                    (registry.primary as ArrayList<*>).clear()
                    (registry.lookup as HashMap<*, *>).clear()
                    (registry.secondary as ArrayList<*>).clear()
                    registry.members.clear()
                }
                core.tracker.reset()
                // The executor is shut down and the thread quit only when a handler thread exists;
                // the completer is completed either way.
                if (pool.handlerThread != null) {
                    val executor = pool.executor
                    if (executor is ShutdownExecutor) {
                        synchronized(executor.lock) {
                            // Checking isShutdown under the executor's lock keeps shutdown from
                            // being requested twice.
                            if (!executor.delegate.isShutdown) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    pool.handlerThread?.quit()
                }
                completer.complete(null)
            }
            7 -> {
                val registry = target as Registry
                val controller = argument as CaptureController
                synchronized(registry.lock) {
                    registry.members.remove(controller)
                    // When the last member leaves, the pending completer is completed and both
                    // slots are cleared.
                    if (registry.members.isEmpty()) {
                        (registry.secondary as Completer<Void>).complete(null)
                        registry.secondary = null
                        registry.primary = null
                    }
                }
            }
            6 -> {
                val manager = target as Manager
                val item = argument as ItemHolder
                manager.callbacks().deliver(item)
            }
            5 -> {
                val controller = target as CaptureController
                val control = argument as CameraControlInternal
                controller.cameraControl().internalControl().submit(control)
            }
            4 -> {
                val source = target as androidx.camera.camera2.internal.a
                val completer = argument as Completer<List<CameraIdentifier>>
                try {
                    val cameraIds = source.f.c()

                    val list = ArrayList<CameraIdentifier>(
                        cameraIds.size
                    )
                    // Each fetched id is wrapped through CameraId.Companion.create, which keeps
                    // the fetched order and size.
                    for (cameraId in cameraIds) {
                        val companion = CameraId.Companion
                        list.add(companion.create(cameraId))
                    }
                    CameraListUtils.joinItems(list, null, null, null, null, 63)
                    source.a(list, null)
                    completer.complete(list)
                } catch (error: CameraException) {
                    // On CameraException, source.a receives null together with a CameraFailure,
                    // and the completer fails with that same failure.
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", error)
                    val failure = CameraFailure(error)
                    source.a(null, failure)
                    completer.completeExceptionally(failure)
                }
            }
            3 -> {
                val surface = target as Surface
                val texture = argument as SurfaceTexture
                surface.release()
                texture.release()
            }
            2 -> {
                val controller = target as CaptureController
                val completer = argument as Completer<Void>
                // The release future is created only once and reused by later release calls; its
                // kind depends on the state at that first call.
                if (controller.releaseFuture == null) {
                    controller.releaseFuture = if (controller.state != 1) {
                        FutureAdapter.create(ReleaseTask(controller, 2))
                    } else {
                        ImmediateFutures.empty
                    }
                }
                val future = controller.releaseFuture
                // Branches follow the ordinal from ComposeUtils.ordinalOf, not the raw state
                // value.
                when (ComposeUtils.ordinalOf(controller.state)) {
                    1, 5, 6, 7, 8 -> {
                        var closeNow = false
                        // Release finishes at once when the session is active, or when it is
                        // inactive but a close request is still pending. Otherwise only the closer
                        // is cancelled and the state changes.
                        if (!controller.sessionState.isActive()) {
                            val request = controller.closer.request as CloseRequest?
                            if (request != null && !(request.done as AtomicBoolean).get()) {
                                closeNow = true
                            }
                        } else {
                            closeNow = true
                        }
                        controller.closer.cancel()
                        controller.transitionTo(2)
                        if (closeNow) {
                            Checks.checkState(controller.openSessions.isEmpty(), null)
                            controller.finishRelease()
                        }
                    }
                    2, 3, 4 -> {
                        // These states require that no session is current and none is open before
                        // the release finishes.
                        Checks.checkState(controller.currentSession == null, null)
                        controller.transitionTo(2)
                        Checks.checkState(controller.openSessions.isEmpty(), null)
                        controller.finishRelease()
                    }
                    9, 10 -> {
                        controller.transitionTo(2)
                        controller.releaseNow()
                    }
                    else -> controller.debugLog(
                        "release() ignored due to being in state: " + ComposeUtils.nameOf(controller.state)
                    )
                }
                // The completer gets the release future's outcome on RuntimeContext's executor,
                // including when the state was ignored.
                FutureCallbacks.propagate(true, future, completer, RuntimeContext.executor())
            }
            1 -> {
                (target as ResultDispatcher).dispatch(argument as ResultValue)
            }
            0 -> {
                val callbackSet = target as CaptureCallbacks
                val result = argument as TotalCaptureResult
                val removed = HashSet<CaptureCallback>()
                val callbacks = callbackSet.callbacks as HashSet<CaptureCallback>
                // Callbacks that return true are collected and removed after the loop, because
                // removing from the HashSet while iterating it would throw
                // ConcurrentModificationException.
                for (callback in callbacks) {
                    if (callback.onResult(result)) {
                        removed.add(callback)
                    }
                }
                if (!removed.isEmpty()) {
                    callbacks.removeAll(removed)
                }
            }
            else -> {
                // Every type without a branch above, including 17 and 19, ends up here.
                UserMetadata.b(target as UserMetadata, argument as List<Nothing>?)
            }
        }
    }

    private fun notifyCallbacks() {
        val holder = target as CallbackHolder
        val id = argument as WorkGenerationalId
        // Listeners are called in index order while holder.lock is held, each with false as the
        // second argument.
        synchronized(holder.lock) {
            val listeners = holder.listeners
            for (i in 0 until listeners.size) {
                (listeners[i] as CompletionListener).onCompleted(id, false)
            }
        }
    }
}

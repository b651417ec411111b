/*
 * Runs many unrelated suspend bodies from one SuspendLambda class, where the kind field picks the
 * body. Each constructor stores its captured arguments in owner, target and extra and fixes kind.
 * A caller invokes the object with a receiver and a completion. invoke calls create, which builds
 * a fresh instance with the same kind and captures (and, for some kinds, the receiver in owner),
 * then runs invokeSuspend on that copy. invokeSuspend is a state machine keyed first by kind and
 * then by label, so every resume re-enters the same branch and skips past the suspension point
 * already reached; returning COROUTINE_SUSPENDED hands control back until the continuation is
 * resumed.
 */
package unnamed

import android.content.Context
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.invalidateDraw
import com.briravel.vpn.briravel.api.model.WgServerData
import com.briravel.vpn.briravel.ui.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda shared by several coroutine bodies; [kind] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class SuspendTaskCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set once by a constructor and never changed; create copies it so the fresh instance runs the
     * same body. Any value that is not 0 to 23 runs the last branch of invokeSuspend, and create
     * turns such values into 24.
     */
    val kind: Int
    /**
     * Resume point of the state machine: 0 on the first run, then set to 1 or 2 just before a call
     * that may suspend, so the next entry continues after that call. A label a branch does not
     * expect throws IllegalStateException.
     */
    var label: Int = 0

    // Captured values
    var owner: Any? = null
    /**
     * owner holds either the receiver that create stores for some kinds or a captured argument;
     * kinds 11, 12 and 22 also overwrite owner, and kind 22 overwrites target, to keep values
     * across a suspension, because locals are lost when the body returns COROUTINE_SUSPENDED.
     */
    var target: Any? = null
    /**
     * Fixed at construction; for several kinds it is the block the body runs, the deferred it
     * settles or the state it reads.
     */
    val extra: Any?

    constructor(node: dn, coordinates: LayoutCoordinates, localRect: Function0<*>, completion: Continuation<Any?>?) : super(2, completion) {
        // Kind 1 captures the node, its coordinates and a rectangle provider for the
        // bring-into-view body; create re-reads all three from owner, target and extra.
        this.kind = 1
        this.owner = node
        this.target = coordinates
        this.extra = localRect
    }

    /**
     * Kind 10 leaves owner empty; create fills it with the scope the block runs in, and extra is
     * the deferred that receives the block's outcome.
     */
    constructor(block: Function2<*, *, *>, deferred: yo, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 10
        this.target = block
        this.extra = deferred
    }

    /**
     * Kind 21 captures everything its body needs, so create ignores the receiver and only copies
     * these three values.
     */
    constructor(block: Function3<*, *, *, *>, scope: gy1, change: PointerInputChange, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 21
        this.owner = block
        this.target = scope
        this.extra = change
    }

    /**
     * Kind 18 keeps owner free for the receiver scope, which the body writes into the state before
     * running the block.
     */
    constructor(state: oa2, block: Function2<*, *, *>, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 18
        this.target = state
        this.extra = block
    }

    /**
     * Anchors go to extra and the offset state to target; create reads them back in the
     * constructor's order, extra then target.
     */
    constructor(animatable: androidx.compose.animation.core.b, anchors: State<*>, offset: MutableFloatState, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 14
        this.owner = animatable
        this.extra = anchors
        this.target = offset
    }

    /**
     * The state is stored in extra and the receiver in target, the reverse of the parameter order;
     * create swaps them back when copying.
     */
    constructor(state: State<*>, receiver: ib, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 20
        this.extra = state
        this.target = receiver
    }

    /**
     * Generic two-value form for kinds without a typed constructor. owner stays null until create
     * stores the receiver there for kinds 0, 2, 4, 5, 7, 15, 16, 17 and 19; kinds 11 and 12 never
     * receive one.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.target = first
        this.extra = second
    }

    /**
     * Generic three-value form, used by kinds 3, 6, 8, 9, 13, 23 and the default kind; the
     * receiver passed to create is ignored for these.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.owner = first
        this.target = second
        this.extra = third
    }

    /**
     * Kind 22 captures only the animation; its body fills owner and target itself before it first
     * suspends.
     */
    constructor(animation: fl3, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 22
        this.extra = animation
    }

    /**
     * Builds the instance that actually runs, copying the captures into a new object bound to the
     * caller's completion, so one template can be started many times. Kinds whose bodies read a
     * receiver get value in owner; the rest drop it. Example: kind 5 copies target and extra and
     * sets owner to the scope the block will use.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The typed constructors take Continuation<Any?>, so the completion is cast once here for
        // all of them.
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            0 -> SuspendTaskCoroutine(target, extra, continuation, 0).also { it.owner = value }
            1 -> SuspendTaskCoroutine(owner as dn, target as LayoutCoordinates, extra as Function0<*>, continuation)
            2 -> SuspendTaskCoroutine(target, extra, continuation, 2).also { it.owner = value }
            3 -> SuspendTaskCoroutine(owner, target, extra, continuation, 3)
            4 -> SuspendTaskCoroutine(target, extra, continuation, 4).also { it.owner = value }
            5 -> SuspendTaskCoroutine(target, extra, continuation, 5).also { it.owner = value }
            6 -> SuspendTaskCoroutine(owner, target, extra, continuation, 6)
            7 -> SuspendTaskCoroutine(target, extra, continuation, 7).also { it.owner = value }
            8 -> SuspendTaskCoroutine(owner, target, extra, continuation, 8)
            9 -> SuspendTaskCoroutine(owner, target, extra, continuation, 9)
            10 -> SuspendTaskCoroutine(target as Function2<*, *, *>, extra as yo, continuation).also { it.owner = value }
            11 -> SuspendTaskCoroutine(target, extra, continuation, 11)
            12 -> SuspendTaskCoroutine(target, extra, continuation, 12)
            13 -> SuspendTaskCoroutine(owner, target, extra, continuation, 13)
            // Reads anchors from extra and the offset from target, matching where the kind 14
            // constructor put them.
            14 -> SuspendTaskCoroutine(owner as androidx.compose.animation.core.b, extra as State<*>, target as MutableFloatState, continuation)
            15 -> SuspendTaskCoroutine(target, extra, continuation, 15).also { it.owner = value }
            16 -> SuspendTaskCoroutine(target, extra, continuation, 16).also { it.owner = value }
            17 -> SuspendTaskCoroutine(target, extra, continuation, 17).also { it.owner = value }
            18 -> SuspendTaskCoroutine(target as oa2, extra as Function2<*, *, *>, continuation).also { it.owner = value }
            19 -> SuspendTaskCoroutine(target, extra, continuation, 19).also { it.owner = value }
            20 -> SuspendTaskCoroutine(extra as State<*>, target as ib, continuation).also { it.owner = value }
            21 -> SuspendTaskCoroutine(owner as Function3<*, *, *, *>, target as gy1, extra as PointerInputChange, continuation)
            // Only extra is copied; owner and target of the template are not carried over because
            // the kind 22 body writes both before it uses them.
            22 -> SuspendTaskCoroutine(extra as fl3, continuation)
            23 -> SuspendTaskCoroutine(owner, target, extra, continuation, 23)
            else -> SuspendTaskCoroutine(owner, target, extra, continuation, 24)
        }
    }

    /**
     * Starts a fresh copy and runs it until its first suspension or its end; p2 must be a
     * Continuation. Passing Unit as the result lets the label 0 step's throwOnFailure pass.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SuspendTaskCoroutine).invokeSuspend(Unit)
    }

    /**
     * Every entry re-casts the captures from fields, so a resume sees the same values as the first
     * run. throwOnFailure rethrows a failure delivered as result by the call that suspended.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Kind 0 turns snapshot reads of a derived state into a flow and forwards each
            // emission through the collector, built from the producer scope, the derived state and
            // the extra state; the coroutine stays here as long as the collection runs.
            0 -> {
                val derivedState = target as pu2
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as ProduceStateScope<Any?>
                        // snapshotFlow re-runs the lambda when a state it read changes and emits
                        // the new value if it differs from the last one.
                        val flow = snapshotFlow(SnapshotReadLambda(derivedState, 0))
                        val collector = lc(scope, derivedState, extra as State<*>)
                        // label is set before collect, so a resume after collect ends lands in the
                        // label 1 branch instead of collecting again.
                        label = 1
                        if (flow.collect(collector, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 1 asks the node's responder (node.Q) to bring a rectangle into view and, when a
            // request is queued, suspends until that request's continuation is resumed or
            // cancelled.
            1 -> {
                val node = owner as dn
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val responder = node.Q
                        // localRect is invoked twice below, once for the early check and once
                        // before queuing, so each call sees the rectangle as it is at that moment.
                        val localRect = bn(node, target as LayoutCoordinates, extra as Function0<*>)
                        label = 1
                        // A null rectangle, or one for which responder.e returns true against
                        // responder.Y, ends the body at once with Unit and never suspends.
                        val rect = localRect.invoke() as Rect?
                        if (rect != null && !responder.e(rect, responder.Y)) {
                            // The continuation wraps this coroutine's intercepted continuation, so
                            // the queued request can resume this body on its dispatcher; s() is
                            // called before it is handed to anything else.
                            val continuation = vs(1, this.intercepted())
                            continuation.s()
                            val request = c30(localRect, continuation)
                            val queue = responder.U
                            val requests = queue.a
                            // The second read decides queuing: if the rectangle has become null
                            // the continuation is resumed with Unit right away and nothing is
                            // added to the queue.
                            val requestRect = localRect.invoke() as Rect?
                            if (requestRect == null) {
                                continuation.resumeWith(Result.success(Unit))
                            } else {
                                // Registers a callback built from the queue and the request on the
                                // continuation before the request is inserted.
                                continuation.u(PairCaptureCallback(2, queue, request))
                                // Newest request goes after the last queued one that contains it;
                                // queued requests that neither contain nor are contained by it get cancelled.
                                run insert@{
                                    // Scans from the newest entry. Example: queued A=(0,0,100,100)
                                    // and new R=(10,10,20,20): R∩A equals R, so R goes right after
                                    // A. If R=(200,0,300,100), the intersection equals neither
                                    // rectangle, so A and every newer entry are cancelled and the
                                    // scan moves on. If R contains A, the intersection equals A
                                    // and the scan just continues.
                                    for (i in (requests.size - 1) downTo 0) {
                                        val otherRect = (requests.content[i] as c30).a.invoke() as Rect?
                                        if (otherRect != null) {
                                            val intersection = requestRect.intersect(otherRect)
                                            // R lies inside this queued rectangle, so R is placed
                                            // directly after it and the scan stops.
                                            if (intersection == requestRect) {
                                                requests.add(i + 1, request)
                                                return@insert
                                            }
                                            // Partial or empty overlap; a queued rectangle lying
                                            // inside R skips this and lets the scan look at older
                                            // entries.
                                            if (intersection != otherRect) {
                                                val cancellation = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                // Cancels index i and everything after it, newest
                                                // first, through each request's b; the entries stay
                                                // in the list here.
                                                for (j in requests.size - 1 downTo i) {
                                                    (requests.content[j] as c30).b.f(cancellation)
                                                }
                                            }
                                        }
                                    }
                                    // Reached when no queued rectangle contains R, so R becomes
                                    // entry 0, ahead of all others.
                                    requests.add(0, request)
                                }
                                // responder.f() is called only while responder.Z is false, so an
                                // already running responder is not started again.
                                if (!responder.Z) {
                                    responder.f()
                                }
                            }
                            // When r() yields COROUTINE_SUSPENDED the body waits; resuming
                            // re-enters with label 1, which only checks for failure.
                            if (continuation.r() === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 2 builds a channel from the extra object in the receiver scope and hands it
            // with the collector to FlowEmitters.q, waiting until that call finishes.
            2 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as CoroutineScope
                        val collector = target as om0
                        val channel = (extra as hu).f(scope)
                        label = 1
                        if (FlowEmitters.q(collector, channel, true, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 3 awaits the pending value, then removes the layer through node.a0.j and
            // invalidates drawing. The same cleanup runs on success, on a synchronous throw and on
            // a failure delivered at resume.
            3 -> {
                val layer = extra as iy1
                val node = target as hy
                val layers = node.a0
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        try {
                            val pending = owner as b62
                            label = 1
                            if (pending.a(this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            // Cleanup runs before rethrowing, so the caller still receives the
                            // original failure.
                            layers.j(layer)
                            node.invalidateDraw()
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            ResultKt.throwOnFailure(result)
                        } catch (e: Throwable) {
                            // A failure or cancellation delivered on resume gets the same cleanup
                            // as one thrown before suspending.
                            layers.j(layer)
                            node.invalidateDraw()
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Success path: the layer is removed only after pending.a has finished.
                layers.j(layer)
                node.invalidateDraw()
                return Unit
            }
            // Kind 4 runs the j50 block built from the pointer scope and the two captures inside
            // coroutineScope, which returns only after the block and every child it launched have
            // finished.
            4 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as PointerInputScope
                        val block = j50(scope, target as up2, extra as yq2, null)
                        label = 1
                        if (CoroutineBuilders.coroutineScope(block, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 5 raises ba0.d to true while the block runs and sets it back to false on
            // success and on every failure path, including a failure delivered on resume.
            5 -> {
                val isActive = (target as ba0).d
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as m92
                        isActive.value = true
                        try {
                            val block = extra as Function2<Any?, Any?, Any?>
                            label = 1
                            if (block.invoke(scope, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            // Cancellation also arrives as a thrown exception, so the flag is
                            // cleared in that case too before rethrowing.
                            isActive.value = false
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            ResultKt.throwOnFailure(result)
                        } catch (e: Throwable) {
                            isActive.value = false
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                isActive.value = false
                return Unit
            }
            // Kind 6 builds a kind 5 body from the dispatcher and block, then runs it through tm1
            // with the priority, the dispatcher's mutex c and state b inside coroutineScope, so
            // the kind 5 flag is raised only within what tm1 runs.
            6 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val dispatcher = owner as ba0
                        val mutex = dispatcher.c
                        val state = dispatcher.b
                        val priority = target as om1
                        // The inner body gets a null completion because it is a template; create
                        // binds it to a real completion when it is invoked.
                        val block = SuspendTaskCoroutine(dispatcher, extra, null, 5)
                        label = 1
                        if (CoroutineBuilders.coroutineScope(tm1(priority, mutex, block, state, null), this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 7 wraps the receiver scope and the fe0 capture in PairCaptureCallback 8 and
            // passes that to the vd0 block, finishing when the block does.
            7 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as be0
                        val block = target as vd0
                        val callback = PairCaptureCallback(8, scope, extra as fe0)
                        label = 1
                        if (block.invoke(callback, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 8 collects the flow into the producer scope. With an empty context it collects
            // directly under label 1; any other context runs the collection inside withContext
            // under label 2. Both labels resume into the same branch that only checks for failure.
            8 -> {
                val scope = extra as ProduceStateScope<Any?>
                val flow = target as nm0
                val context = owner as CoroutineContext
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // An empty context means no context switch was requested, so the extra
                        // withContext call is skipped.
                        if (context == EmptyCoroutineContext) {
                            label = 1
                            if (flow.collect(ScopeFlowCollector(scope, 0), this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        } else {
                            val block = PairCaptureSuspendLambda(flow, scope, null, 15)
                            label = 2
                            if (CoroutineBuilders.withContext(context, block, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1, 2 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 9 runs fl1.a on the source and, after it finishes, disposes extra if it is not
            // null. A failure thrown by a or delivered on resume leaves this branch before the
            // dispose line.
            9 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val collector = owner as el1
                        val source = target as ez0
                        label = 1
                        if ((collector as fl1).a(source, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (extra as oc0?)?.dispose()
                return Unit
            }
            // Kind 10 runs the block in the receiver scope and reports its outcome to the
            // deferred: b with the value on success, c on cancellation, d with any other
            // throwable.
            10 -> {
                val deferred = extra as yo
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as CoroutineScope
                        try {
                            val block = target as Function2<Any?, Any?, Any?>
                            label = 1
                            val value = block.invoke(scope, this)
                            if (value === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                            // Reached only when the block returned a value without suspending.
                            deferred.b(value)
                        } catch (e: CancellationException) {
                            deferred.c()
                        } catch (e: Throwable) {
                            deferred.d(e)
                        }
                    }
                    1 -> {
                        try {
                            ResultKt.throwOnFailure(result)
                            // On resume, result is the value the block finished with;
                            // throwOnFailure sends a delivered failure to the catch clauses
                            // instead.
                            deferred.b(result)
                        } catch (e: CancellationException) {
                            deferred.c()
                        } catch (e: Throwable) {
                            deferred.d(e)
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The coroutine itself completes with Unit; the block's value or error is passed
                // on only through the deferred.
                return Unit
            }
            // Kind 11 brings up the tunnel for serverId. It looks the server up in wgServerCache,
            // refreshes once through refreshWgServers if the entry is missing (label 1), and stops
            // with a connection error if it is still missing. It then caches the public IP (label
            // 2), logging but ignoring a failure, and calls WgTunnel.up. Any other exception is
            // logged and written to connectionError.
            11 -> {
                val viewModel = target as MainViewModel
                val serverId = extra as Long
                // Unknown labels are rejected before any work is done.
                if (label != 0 && label != 1 && label != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only the first entry checks its result here; labels 1 and 2 check theirs inside
                // the try blocks, so their failures are logged instead of propagating.
                if (label == 0) {
                    ResultKt.throwOnFailure(result)
                }
                try {
                    var server: WgServerData?
                    if (label == 2) {
                        // The server was kept in owner across the IP-cache suspension because
                        // locals do not survive it.
                        server = owner as WgServerData
                        try {
                            // A failure from cachePublicIp is only logged, so execution still
                            // reaches WgTunnel.up.
                            ResultKt.throwOnFailure(result)
                        } catch (e: Exception) {
                            val forest = Timber.Forest
                            forest.v("MainViewModel")
                            forest.r(e, "cachePublicIp (wg) failed")
                        }
                    } else {
                        if (label == 1) {
                            ResultKt.throwOnFailure(result)
                            // After the refresh the cache is read again, since the refresh is what
                            // fills it.
                            server = viewModel.wgServerCache[serverId]
                        } else {
                            server = viewModel.wgServerCache[serverId]
                            if (server == null) {
                                // owner is cleared before suspending because no server has been
                                // found yet.
                                owner = null
                                label = 1
                                if (viewModel.refreshWgServers(this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                    return CoroutineSingletons.COROUTINE_SUSPENDED
                                }
                                server = viewModel.wgServerCache[serverId]
                            }
                        }

                        // Covers a miss both after a refresh in this run and after resuming from
                        // the refresh.
                        if (server == null) {
                            viewModel._uiState.update { it.copy(connectionError = "Server WireGuard không hợp lệ") }
                            return Unit
                        }

                        try {
                            // The server is saved in owner before suspending so the label 2 resume
                            // can recover it.
                            owner = server
                            label = 2
                            if (PublicIpCache.cachePublicIp(this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        } catch (e: Exception) {
                            val forest = Timber.Forest
                            forest.v("MainViewModel")
                            forest.r(e, "cachePublicIp (wg) failed")
                        }
                    }

                    // Reached both when cachePublicIp returns directly and after resuming with
                    // label 2.
                    WgTunnel.up(server)
                    return Unit
                } catch (e: Exception) {
                    val forest = Timber.Forest
                    forest.v("MainViewModel")
                    forest.f(e, "WG up failed")
                    viewModel._uiState.update { it.copy(connectionError = "Không bật được WireGuard: " + e.message) }
                    return Unit
                }
            }
            // Kind 12 refreshes the server list for the extra string. It marks the UI as
            // connecting and fetches servers (label 1). An API error or network failure clears the
            // connecting flag, sets an error and stops. On success it syncs the list on
            // Dispatchers.IO (label 2), logs the counts, stores the refresh time, and rebuilds the
            // UI list only if something was added, updated or removed.
            12 -> {
                val viewModel = target as MainViewModel
                val uiState = viewModel._uiState
                val success: ApiSuccess
                val syncResult: Any?
                if (label == 2) {
                    // The successful response was kept in owner across the IO suspension, since
                    // locals are lost on resume.
                    success = owner as ApiSuccess
                    ResultKt.throwOnFailure(result)
                    syncResult = result
                } else {
                    val response: Any?
                    when (label) {
                        0 -> {
                            ResultKt.throwOnFailure(result)
                            // Sets isConnecting and clears any earlier connectionError in one
                            // state update before the request starts.
                            uiState.update { it.copy(isConnecting = true, connectionError = null) }
                            label = 1
                            // The request carries the extra string with null and 0; a direct
                            // return is the response itself.
                            response = ServerApi.fetchServers(ServerListRequest(extra as String, null, 0), this)
                            if (response === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        }
                        1 -> {
                            ResultKt.throwOnFailure(result)
                            response = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }

                    // ApiResult has the three cases handled here; only ApiSuccess continues past
                    // this point.
                    success = when (val apiResult = response as ApiResult) {
                        is ApiSuccess -> apiResult
                        is ApiError -> {
                            val forest = Timber.Forest
                            forest.v("MainViewModel")
                            val message = apiResult.message
                            forest.p("Server fetch error: " + apiResult.code + " " + message)
                            uiState.update { it.copy(isConnecting = false, connectionError = "Lỗi tải server: " + message) }
                            return Unit
                        }
                        is ApiNetworkError -> {
                            val forest = Timber.Forest
                            forest.v("MainViewModel")
                            forest.f(apiResult.error, "Server fetch network error")
                            uiState.update { it.copy(isConnecting = false, connectionError = "Lỗi mạng. Kiểm tra kết nối.") }
                            return Unit
                        }
                    }

                    owner = success
                    label = 2
                    // withContext runs the sync lambda on the IO dispatcher and returns its
                    // SyncResult, or COROUTINE_SUSPENDED while it runs.
                    syncResult = CoroutineBuilders.withContext(Dispatchers.IO, SingleCaptureSuspendLambda(success.data as List<*>, null, 14), this)
                    if (syncResult === CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }

                // Reached directly after withContext or on resume with label 2; in both cases
                // syncResult holds the sync result.
                val sync = syncResult as SyncResult
                val forest = Timber.Forest
                forest.v("MainViewModel")
                val size = (success.data as List<*>).size
                val added = sync.added
                val removed = sync.removed
                val updated = sync.updated
                val unchanged = sync.unchanged
                // Example: 12 servers with 2 added, 1 updated, 0 removed and 9 unchanged logs
                // "Synced 12 servers (+2 ~1 -0 =9)".
                forest.g("Synced $size servers (+$added ~$updated -$removed =$unchanged)")
                // The refresh time is stored even when nothing changed.
                viewModel.prefs().edit().putLong("last_refresh_ms", System.currentTimeMillis()).apply()
                // Example: +0 ~0 -0 keeps the current server list and only clears isConnecting.
                if (sync.added <= 0 && updated <= 0 && removed <= 0) {
                    uiState.update { it.copy(isConnecting = false) }
                } else {
                    // distinctBy keeps the first server for each id, and a null name falls back to
                    // the host.
                    val items = sync.servers
                        .distinctBy { it.id }
                        .map { ServerItem(it.id, it.name ?: it.host, it.host, it.region, it.flag) }
                    uiState.update {
                        // currentServer is read inside update, so selectedServerId follows it when
                        // there is one and otherwise keeps the previous selection.
                        val current = ServerRepository.currentServer()
                        it.copy(
                            servers = items,
                            selectedServerId = if (current != null) current.id else it.selectedServerId,
                            isConnecting = false
                        )
                    }
                }
                return Unit
            }
            // Kind 13 passes the captured Uri and input event to the b method of pi1's a and
            // finishes when that call does.
            13 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val manager = (owner as pi1).a
                        label = 1
                        if (manager.b(target as Uri, extra as InputEvent, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 14 animates the animatable from the offset's current value toward the
            // second-to-last anchor. Example: with anchors [a0, a1, a2] the target is a1. The list
            // must hold at least two entries, or the index size - 2 is out of range.
            14 -> {
                val anchors = extra as State<*>
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        // anchors.value is read twice; both reads must give a list, and the index
                        // comes from the second read's size.
                        val anchor = (anchors.value as List<*>)[(anchors.value as List<*>).size - 2] as dn1
                        val animatable = owner as androidx.compose.animation.core.b
                        val start = (target as MutableFloatState).floatValue
                        label = 1
                        if (animatable.H(start, anchor, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 15 asks u20.a for a network request. If there is none, it calls T.k(false,
            // null) on the scope and ends. Otherwise it launches a child job, registers a callback
            // built from that job and the scope for the request, and suspends in awaitClose until
            // the scope closes.
            15 -> {
                val controller = extra as jp1
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as uz1
                        val request: NetworkRequest? = (target as u20).a()
                        if (request == null) {
                            (scope as tz1).T.k(false, null)
                        } else {
                            // The job is launched first because the callback created next is built
                            // around it.
                            val job = CoroutineBuilders.launch(scope, null, null, PairCaptureSuspendLambda(controller, scope, null, 24), 3)
                            val callback = ip1(job, scope)
                            pe1.g()
                            // Registration uses the captured request, so the callback's job and
                            // scope come from this run.
                            controller.a.registerNetworkCallback(request, callback)
                            val unregister = PairCaptureLambda(10, controller, callback)
                            label = 1
                            // awaitClose receives the lambda built from the controller and the
                            // callback, which is the only step after registration that refers to
                            // both.
                            if (ScopeAwaits.awaitClose(scope, unregister, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 16 collects the interactions of the fz0 capture into PairFlowCollector 5 built
            // with the g62 capture and the receiver scope, staying here as long as the flow emits.
            16 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as CoroutineScope
                        val interactions = (target as fz0).interactions
                        val collector = PairFlowCollector(5, extra as g62, scope)
                        label = 1
                        if (interactions.collect(collector, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 17 builds a z92 callback from the receiver scope and the oa2 state and passes
            // it to the vd0 block, the same shape as kind 7 with a different callback.
            17 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as ma2
                        val block = target as vd0
                        val callback = z92(scope, extra as oa2)
                        label = 1
                        if (block.invoke(callback, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 18 stores the receiver scope in state.h, then runs the block with state.i as
            // its receiver, so state.h is already set when the block starts.
            18 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as m92
                        val state = target as oa2
                        state.h = scope
                        val block = extra as Function2<Any?, Any?, Any?>
                        val innerScope = state.i
                        label = 1
                        if (block.invoke(innerScope, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 19 derives a configuration from the pointer scope's viewConfiguration and runs
            // the d11 block with it and the two captures through ScopeAwaits.h on that scope.
            19 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as PointerInputScope
                        val config = he(scope.viewConfiguration)
                        val block = d11(target as ik1, config, extra as up2, null)
                        label = 1
                        if (ScopeAwaits.h(scope, block, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 20 turns reads of the extra state into a snapshot flow and collects it with
            // PairFlowCollector 7 built from the ib capture and the receiver scope.
            20 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val scope = owner as CoroutineScope
                        val flow = snapshotFlow(StateCaptureLambda(extra as State<*>, 7))
                        val collector = PairFlowCollector(7, target as ib, scope)
                        label = 1
                        if (flow.collect(collector, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 21 calls the three-argument block with the gy1 scope and the position of the
            // captured pointer change, ignoring the rest of the change.
            21 -> {
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val block = owner as Function3<Any?, Any?, Any?, Any?>
                        val scope = target as gy1
                        val position = (extra as PointerInputChange).position
                        label = 1
                        if (block.invoke(scope, position, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Kind 22 first registers snapshot reads of the animatable with the shared observer,
            // then locks the animatable's mutex Z. Under the lock it copies animation.h() into T,
            // resumes any continuation waiting in Y with that value and clears Y; the mutex is
            // released in finally.
            22 -> {
                var animation = extra as fl3
                val mutex: ym1
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val animatable = animation as androidx.compose.animation.core.b
                        ((tu2.a as d61).value as SnapshotStateObserver).observeReads(animatable, dq2.X, animatable.W)
                        mutex = animatable.Z
                        // The mutex and animation are stored in fields because both are needed
                        // after the lock's possible suspension.
                        owner = mutex
                        target = animation
                        label = 1
                        if (mutex.d(this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        animation = target as fl3
                        mutex = owner as ym1
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    val animatable = animation as androidx.compose.animation.core.b
                    // h() is called again for the resume below, so both uses read the value at
                    // that time.
                    animatable.T = animation.h()
                    val pending = animatable.Y
                    if (pending != null) {
                        pending.resumeWith(Result.success(animation.h()))
                    }
                    // Y is cleared after resuming, so a continuation waiting there is resumed at
                    // most once by this body.
                    animatable.Y = null
                } finally {
                    // Runs whether or not the block above throws, so a failure there does not
                    // leave the mutex held by this body.
                    mutex.f(null)
                }
                return Unit
            }
            // Kind 23 gets a flow for the g53 spec from the fp0 owner and collects it with
            // PairFlowCollector 10 built from the vr1 capture and the same spec.
            23 -> {
                val spec = target as g53
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val flow = (owner as fp0).e(spec)
                        val collector = PairFlowCollector(10, extra as vr1, spec)
                        label = 1
                        if (flow.collect(collector, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Default kind: when the spec's q flag is set on API levels below 31, it first
                // runs a QuadCaptureSuspendLambda with worker, spec, updater and context on the
                // executor taskExecutor.d. It then calls pe1.g(), takes worker.b() and returns
                // a63.a's result unchanged, both directly and on resume with label 2.
                val worker = target as ud1
                val wrapper = owner as z53
                when (label) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        val appContext: Context = wrapper.b
                        val spec = wrapper.a
                        val updater = extra as r43
                        val taskExecutor = wrapper.d
                        // label is set to 1 before the check, so when the condition is false
                        // execution falls through to the future step exactly as after a resume.
                        label = 1
                        // Expedited work below API 31 runs its foreground setup on the main thread executor first.
                        if (spec.q && Build.VERSION.SDK_INT < 31) {
                            val mainThreadExecutor = taskExecutor.d
                            val block = QuadCaptureSuspendLambda(worker, spec, updater, appContext, null, 15)
                            if (CoroutineBuilders.withContext(ExecutorDispatchers.p(mainThreadExecutor), block, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                                return CoroutineSingletons.COROUTINE_SUSPENDED
                            }
                        }
                    }
                    // After the first step resumes, control continues to the future step below.
                    1 -> {
                        ResultKt.throwOnFailure(result)
                    }
                    2 -> {
                        ResultKt.throwOnFailure(result)
                        // Label 2's result is the coroutine's final value, not Unit, so it is
                        // returned as delivered.
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                pe1.g()
                val future = worker.b()
                // label is set before the call so that a later resume returns the delivered value
                // directly.
                label = 2
                // a63.a's value is returned as it is: either COROUTINE_SUSPENDED or the finished
                // result.
                return a63.a(future, worker, this)
            }
        }
    }
}

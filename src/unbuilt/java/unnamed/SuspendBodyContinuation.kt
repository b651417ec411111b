/*
 * Runs many unrelated coroutine bodies through one continuation class, choosing the body by a
 * fixed bodyId and the resume point by label. A caller builds an instance with that body's
 * captured objects, and invoke copies it through create before running the first step. When a step
 * suspends, it saves the locals it will need into the captured slots, sets label and returns
 * COROUTINE_SUSPENDED. The resumed invokeSuspend then reads those slots back. The bodies cover
 * snackbar display, scrolling, shared-flow sharing, frame animation, mutex-guarded calls, IO
 * loads, public-IP lookup and worker foreground setup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.PlatformTextInputSession
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.briravel.vpn.briravel.ui.account.AccountViewModel
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

// One suspend-lambda class that serves several coroutine bodies, selected by bodyId.
class SuspendBodyContinuation : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Resume point inside the current body. 0 means a fresh start. Each suspension stores the next
     * value before suspending. Any value a body does not handle throws IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Chosen once at construction and never changed. create copies it to every new instance, so
     * invoke and invokeSuspend always dispatch to the same body.
     */
    @JvmField
    val bodyId: Int

    /**
     * What each slot holds depends on bodyId. Several bodies also overwrite these slots to keep
     * locals across a suspension, so their meaning can change between labels.
     */
    @JvmField
    var capturedU: Any? = null

    @JvmField
    var capturedV: Any? = null

    @JvmField
    var capturedT: Any? = null

    @JvmField
    var capturedS: Any? = null

    /**
     * This two-argument form always yields body 6, whatever arity is passed. create uses it for
     * the public-IP lookup and then stores the receiver scope in capturedV.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        bodyId = 6
    }

    /**
     * Only body 0 is built this way. The state, snackbar host and view model land in U, V and T,
     * and capturedS is free to hold the view model across the suspension.
     */
    constructor(
        state: State<*>,
        snackbarHostState: SnackbarHostState,
        viewModel: AccountViewModel,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        bodyId = 0
        capturedU = state
        capturedV = snackbarHostState
        capturedT = viewModel
    }

    /**
     * Leaves capturedT and capturedS null. Bodies 9 and 14 fill capturedT from the receiver in
     * create, while body 12 leaves it unset.
     */
    constructor(u: Any?, v: Any?, completion: Continuation<Any?>?, bodyId: Int) : super(2, completion) {
        this.bodyId = bodyId
        capturedU = u
        capturedV = v
    }

    constructor(t: Any?, u: Any?, v: Any?, completion: Continuation<Any?>?, bodyId: Int) : super(2, completion) {
        this.bodyId = bodyId
        capturedT = t
        capturedU = u
        capturedV = v
    }

    constructor(s: Any?, t: Any?, u: Any?, v: Any?, completion: Continuation<Any?>?, bodyId: Int) : super(2, completion) {
        this.bodyId = bodyId
        capturedS = s
        capturedT = t
        capturedU = u
        capturedV = v
    }

    /**
     * Copies the captures into a new instance, so each invocation has its own label and slots. For
     * some bodies the receiver value becomes a capture: bodies 1, 5, 7, 10 and 13 put it in S,
     * body 6 in V, and bodies 9 and 14 in T. For example, body 7 receives its SharingCommand as
     * value, and body 14 receives its ProduceStateScope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val c = completion as Continuation<Any?>
        return when (bodyId) {
            0 -> SuspendBodyContinuation(
                capturedU as State<*>,
                capturedV as SnackbarHostState,
                capturedT as AccountViewModel,
                c,
            )

            1 -> {
                val body = SuspendBodyContinuation(capturedT, capturedU, capturedV, c, 1)
                body.capturedS = value
                body
            }

            2 -> SuspendBodyContinuation(capturedS, capturedT, capturedU, capturedV, c, 2)
            3 -> SuspendBodyContinuation(capturedS, capturedT, capturedU, capturedV, c, 3)
            4 -> SuspendBodyContinuation(capturedS, capturedT, capturedU, capturedV, c, 4)
            5 -> {
                val body = SuspendBodyContinuation(capturedT, capturedU, capturedV, c, 5)
                body.capturedS = value
                body
            }

            6 -> {
                // The arity 2 here matches the other constructors. The lookup later reads
                // capturedV as its CoroutineScope.
                val body = SuspendBodyContinuation(2, c)
                body.capturedV = value
                body
            }

            7 -> {
                val body = SuspendBodyContinuation(capturedT, capturedU, capturedV, c, 7)
                body.capturedS = value
                body
            }

            8 -> SuspendBodyContinuation(capturedS, capturedT, capturedU, capturedV, c, 8)
            9 -> {
                val body = SuspendBodyContinuation(capturedU, capturedV, c, 9)
                body.capturedT = value
                body
            }

            10 -> {
                val body = SuspendBodyContinuation(capturedT, capturedU, capturedV, c, 10)
                body.capturedS = value
                body
            }

            11 -> SuspendBodyContinuation(capturedT, capturedU, capturedV, c, 11)
            12 -> SuspendBodyContinuation(capturedU, capturedV, c, 12)
            13 -> {
                val body = SuspendBodyContinuation(capturedT, capturedU, capturedV, c, 13)
                body.capturedS = value
                body
            }

            14 -> {
                val body = SuspendBodyContinuation(capturedU, capturedV, c, 14)
                body.capturedT = value
                body
            }

            else -> SuspendBodyContinuation(capturedS, capturedT, capturedU, capturedV, c, 15)
        }
    }

    /**
     * Always runs the first step on a fresh copy from create, never on this instance. Bodies 1 and
     * 9 have no normal return: body 1 ends by throwing, and body 9 loops forever. So the caller is
     * told COROUTINE_SUSPENDED whatever that first step returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body = create(p1, p2 as Continuation<*>) as SuspendBodyContinuation
        return when (bodyId) {
            1, 9 -> {
                body.invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }

            else -> body.invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Dispatches on bodyId. Inline branches handle bodies 0 to 4 and 7, and the rest go to private
     * helpers. Every branch follows the same protocol: check the incoming Result, suspend with a
     * new label, or finish with a value.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (bodyId) {
            0 -> {
                val viewModel: AccountViewModel
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        // A null message ends the body at once, so no snackbar is shown and the UI
                        // state is not touched.
                        val msg = ((capturedU as State<*>).value as AccountUiState).message
                            ?: return Unit
                        val snackbarHostState = capturedV as SnackbarHostState
                        viewModel = capturedT as AccountViewModel
                        // The view model is kept in capturedS because after resumption only label
                        // 1 runs, and it restores the view model from there.
                        capturedS = viewModel
                        label = 1
                        val action = callSuspending { snackbarHostState.showSnackbar(msg) }
                        if (action === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> {
                        viewModel = capturedS as AccountViewModel
                        throwOnFailure(result)
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val uiState = viewModel.uiState
                // Retries compareAndSet until no concurrent writer changed the value in between,
                // so the copy is always derived from the latest state rather than a stale read.
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(value, AccountUiState.copyDefault(value as AccountUiState, false, null, 262139))) {
                        break
                    }
                }
                Unit
            }

            1 -> {
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val session = capturedS as PlatformTextInputSession
                        val callback = capturedT as Function1<Any?, Any?>
                        val sessionState = capturedU as InputSessionState
                        val sessionOptions = capturedV as InputSessionOptions
                        // Wraps the four captures in a scoped body run by coroutineScope, so
                        // children launched inside are awaited before this step resumes.
                        val body = ScopedBody(session, callback, sessionState, sessionOptions, null, 0)
                        label = 1
                        if (CoroutineBuilders.coroutineScope(body, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reaching here after the scope finishes always throws, so body 1 never completes
                // normally.
                throw UnexpectedBranchException(0)
            }

            2 -> {
                val st = capturedS
                val loader = capturedT as ProfileLoader
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val current = loader.target.value
                        // If the requested value already equals the loader's current target,
                        // nothing is loaded and the callback is not invoked.
                        if (st == current) return Unit
                        val options = (capturedU as State<*>).value as LoadOptions
                        label = 1
                        if (ProfileLoader.load(loader, st, options, this, 12) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The callback is read from its State after the load finishes, so the latest
                // callback supplied by composition is used, not the one present at launch.
                val onLoaded = (capturedV as State<*>).value as Function1<Any?, Any?>?
                onLoaded?.invoke(loader.loaded())
                Unit
            }

            3 -> {
                val value: Any?
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val f = capturedS as ConstraintsTracker
                        val spec = capturedT as WorkSpecRecord
                        label = 1
                        // The awaited result must be a Number. It is narrowed to Int and published
                        // through the AtomicInteger before the future is cancelled.
                        value = ConstraintWaits.awaitConstraintsNotMet(f, spec, this)
                        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val intValue = (value as Number).toInt()
                val settle = capturedU as AtomicInteger
                settle.set(intValue)
                val listener = capturedV as CancellableFuture
                // Passing true allows interruption of the future's running task if that future
                // honours it.
                listener.cancel(true)
                Unit
            }

            4 -> when (label) {
                0 -> {
                    throwOnFailure(result)
                    val worker = capturedS as ConstraintTrackingWorker
                    val delegate = capturedT as DelegateWorker
                    val tracker = capturedU as ConstraintsTracker
                    val spec = capturedV as WorkSpecRecord
                    label = 1
                    // The value of this call is the block's result, so a suspension marker or a
                    // finished value is returned directly. Label 1 returns the resumed value, or
                    // rethrows its failure.
                    ConstraintTrackingWorker.d(worker, delegate, tracker, spec, this)
                }

                1 -> result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            5 -> runCatching5(result)

            6 -> lookupPublicIp(result)

            7 -> {
                val out = capturedU as MutableStateFlow<Any?>
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        // The ordinals follow SharingCommand: 0 START collects upstream into the
                        // state flow, 1 STOP does nothing, and 2 STOP_AND_RESET_REPLAY_CACHE tries
                        // to re-emit the captured initial value.
                        when ((capturedS as SharingCommand).ordinal) {
                            0 -> {
                                val upstream = capturedT as Flow<Any?>
                                label = 1
                                if (callSuspending { upstream.collect(out) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            }

                            1 -> Unit
                            2 -> {
                                val v = capturedV
                                // The NO_VALUE marker means no initial value exists, so a state
                                // flow cannot be reset and the branch throws.
                                if (v === FlowMarkers.NO_VALUE) {
                                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                                }
                                out.tryEmit(v)
                            }

                            else -> throw UnexpectedBranchException(0)
                        }
                    }

                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            8 -> sharedCollect(result)

            9 -> animateLoop(result)

            10 -> animateValue(result)

            11 -> collectProgress(result)

            12 -> awaitAndRelease(result)

            13 -> runInScope(result)

            14 -> fetchValue(result)

            else -> runForeground(result)
        }
    }

    /**
     * Rethrows the failure carried by the resumed Result, so an exception from the awaited call
     * surfaces at the resume point of the body.
     */
    private fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }

    // Runs a suspending call with this continuation as its completion.
    private fun callSuspending(block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(this)

    /**
     * A scroll-into-view body. It marks the node as animating, runs the scroll under default
     * priority, then clears both node flags and settles pending requests. Cleanup happens on
     * success and on failure alike.
     */
    private fun runCatching5(result: Result<Any?>): Any? {
        val node = capturedT as ScrollIntoViewNode
        val requests = node.requests
        var cancellation: CancellationException? = null
        val job = when (label) {
            0 -> {
                throwOnFailure(result)
                // The job is taken only on the first entry. On resumption it is null, since the
                // scroll body was already built with it.
                JobLookup.jobOf((capturedS as CoroutineScope).coroutineContext)
            }

            1 -> null
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        try {
            if (label == 0) {
                node.isAnimating = true
                val body = ScopedBody(
                    capturedU as androidx.compose.foundation.gestures.c,
                    node,
                    capturedV as ScrollAnimation,
                    job,
                    null,
                    1,
                )
                label = 1
                if (node.scrollState.scroll(ScrollPriority.Default, body, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else {
                throwOnFailure(result)
            }
            // On success, pending requests are resumed first and then cleared with
            // cancelAll(null). Below, both flags are reset.
            requests.resumeAll()
        } catch (e: Throwable) {
            // Only a CancellationException is passed to the pending requests. Any other error
            // cancels them with null, and the original error is still rethrown.
            if (e is CancellationException) cancellation = e
            node.isAnimating = false
            requests.cancelAll(cancellation)
            node.isTrackingFocus = false
            throw e
        }
        node.isAnimating = false
        requests.cancelAll(null)
        node.isTrackingFocus = false
        return Unit
    }

    // Queries each public-IP service in turn and keeps the first non-empty answer.
    private fun lookupPublicIp(result: Result<Any?>): Any? {
        val deferreds: List<*>
        val iterator: Iterator<*>
        var fetched: String?
        when (label) {
            0 -> {
                throwOnFailure(result)
                val scope = capturedV as CoroutineScope
                // Starts one async IO fetch per URL up front, so the requests run in parallel
                // while the loop awaits them in list order.
                val urls = Factories.listOf(
                    arrayOf("https://api.ipify.org", "https://icanhazip.com", "https://checkip.amazonaws.com"),
                ) as Iterable<String>
                val list = ArrayList<Any?>(IterableSizes.collectionSizeOrDefault(urls, 10))
                for (url in urls) {
                    list.add(CoroutineBuilders.async(scope, IoDispatcher.INSTANCE, FetchBody(url, null, 2), 2))
                }
                deferreds = list
                iterator = list.iterator()
                fetched = null
            }

            1 -> {
                iterator = capturedU as Iterator<*>
                deferreds = capturedS as List<*>
                // An exception from an awaited fetch counts as an empty answer, so the loop moves
                // on to the next deferred instead of failing.
                fetched = try {
                    result.getOrThrow() as String
                } catch (e: Exception) {
                    ""
                }
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        var ip = ""
        while (true) {
            // An empty answer is reset to null so the next deferred is awaited. The first
            // non-empty one stops the loop. If all answers are empty, ip stays empty.
            if (fetched != null) {
                if (fetched.length > 0) {
                    ip = fetched
                    break
                }
                fetched = null
            }
            if (!iterator.hasNext()) break
            val deferred = iterator.next() as PendingResult
            fetched = try {
                // Before suspending, the list and iterator are saved into S and U so label 1 can
                // continue with the same position. capturedV is cleared because the scope is no
                // longer needed.
                capturedV = null
                capturedS = deferreds
                capturedT = ""
                capturedU = iterator
                label = 1
                val value = deferred.await(this)
                if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                value as String
            } catch (e: Exception) {
                ""
            }
        }
        // Every deferred is cancelled once the loop ends, including ones still running after an
        // earlier success.
        for (deferred in deferreds) {
            (deferred as CancellableJob).cancel(null)
        }
        // Only a non-empty result reaches the Timber calls. The empty string is returned as is
        // when nothing was found.
        if (ip.length > 0) {
            Timber.Forest.tag("DeviceRegistrar")
            Timber.Forest.a("Fetched public IP: " + ip)
        }
        return ip
    }

    /**
     * Starts sharing an upstream flow into a MutableStateFlow according to the SharingStarted
     * policy. Eagerly collects at once (label 1). Lazily waits for the first subscription count
     * matching the predicate, then collects (labels 2 and 3). Any other policy drives body 7
     * through collectLatest over distinct commands (label 4).
     */
    private fun sharedCollect(result: Result<Any?>): Any? {
        val upstream = capturedT as Flow<Any?>
        val started = capturedS as SharingStarted
        val out = capturedU as MutableStateFlow<Any?>
        when (label) {
            0 -> {
                throwOnFailure(result)
                val companion = SharingStarted.Companion
                if (started === companion.Eagerly) {
                    label = 1
                    if (callSuspending { upstream.collect(out) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    return Unit
                }
                if (started !== companion.Lazily) {
                    val commands = FlowOperators.distinctUntilChanged(started.command(out.subscriptionCount))
                    // Body 7 receives each command as its receiver through create. Because
                    // collectLatest is used, a newer command cancels the collection started by an
                    // older one.
                    val body = SuspendBodyContinuation(upstream, out, capturedV, null, 7)
                    label = 4
                    if (FlowOperators.collectLatest(commands, body, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    return Unit
                }
                val subscriptions = out.subscriptionCount
                val predicate = CountPredicate(2, 2, null)
                label = 2
                if (FlowOperators.first(subscriptions, predicate, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            // Labels 1, 3 and 4 each resume after the final suspending call of their path, so all
            // that is left is to check the Result and finish.
            1, 3, 4 -> {
                throwOnFailure(result)
                return Unit
            }

            2 -> throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        label = 3
        if (callSuspending { upstream.collect(out) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        return Unit
    }

    /**
     * An endless frame loop. It starts with scale 1.0, so the first pass runs a frame step. After
     * each frame, a non-zero scale goes straight to the next frame. A scale of exactly 0 first
     * waits on a snapshotFlow until its predicate matches, then resumes frames. The loop returns
     * only by suspending or throwing, for example on cancellation.
     */
    private fun animateLoop(result: Result<Any?>): Any? {
        val scale: Ref.FloatRef
        val scope: CoroutineScope
        var afterFrame: Boolean
        when (label) {
            0 -> {
                throwOnFailure(result)
                scope = capturedT as CoroutineScope
                scale = Ref.FloatRef()
                scale.element = 1.0f
                afterFrame = false
            }

            1 -> {
                scale = capturedS as Ref.FloatRef
                scope = capturedT as CoroutineScope
                throwOnFailure(result)
                afterFrame = true
            }

            2 -> {
                scale = capturedS as Ref.FloatRef
                scope = capturedT as CoroutineScope
                throwOnFailure(result)
                afterFrame = false
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            if (afterFrame) {
                if (scale.element != 0.0f) {
                    afterFrame = false
                    continue
                }
                val flow = snapshotFlow(SnapshotReader(scope, 9))
                val predicate = ScaleReadyPredicate(2, null)
                // The scope and scale ref are saved before each suspension, because labels 1 and 2
                // restore them from T and S.
                capturedT = scope
                capturedS = scale
                label = 2
                if (FlowOperators.first(flow, predicate, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                afterFrame = false
            } else {
                val step = FrameStep(capturedU as MutableState<*>, capturedV as FrameAnimation, scale, scope, 1)
                capturedT = scope
                capturedS = scale
                label = 1
                // When the coroutine context carries an InfiniteAnimationPolicy, the frame wait
                // runs through that policy. Otherwise it uses withFrameNanos directly.
                val policy = context[InfiniteAnimationPolicy.Key]
                val frameResult = if (policy == null) {
                    callSuspending { withFrameNanos(step as (Long) -> Any?) }
                } else {
                    callSuspending { policy.onInfiniteOperation(FrameOperation(step, null) as suspend () -> Any?) }
                }
                if (frameResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                afterFrame = true
            }
        }
    }

    private fun animateValue(result: Result<Any?>): Any? {
        val target = capturedU as SeekTarget
        val seekState = capturedT as androidx.compose.animation.core.b
        when (label) {
            0 -> {
                throwOnFailure(result)
                val scope = capturedS as CoroutineScope
                val state = seekState.S
                val fraction: FloatState = seekState.X
                // Two paths. If the state's value differs from the target, a mutation runs with
                // the transition (label 1), and a null transition ends the body at once. Otherwise
                // the fraction animates down to 0 (label 2).
                if (state.value != target) {
                    label = 1
                    val transition = seekState.U
                    val outcome = if (transition == null) {
                        Unit
                    } else {
                        MutatorRunner.mutate(seekState.a0, SeekBody(transition, seekState, target, null), this)
                    }
                    if (outcome !== COROUTINE_SUSPENDED) return Unit
                } else {
                    // The tween length scales with the current fraction. For example, a
                    // durationNanos of 300,000,000 gives 300 ms, and a fraction of 0.5 makes a 150
                    // ms tween from 0.5 to 0.
                    val durationMillis = ((capturedV as SeekTransition).durationNanos.value as Number).toLong() / 1000000
                    val floatValue = fraction.floatValue
                    val spec = Factories.tween((fraction.floatValue * durationMillis).toInt(), 0, null, 6)
                    val update = SeekUpdate(scope, seekState, target, 1)
                    label = 2
                    if (ValueAnimations.animate(floatValue, 0.0f, spec, update, this, 4) !== COROUTINE_SUSPENDED) return Unit
                }
                // Reached only when the chosen call suspended. A call that finishes synchronously
                // returns Unit above.
                return COROUTINE_SUSPENDED
            }

            1, 2 -> throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    private fun collectProgress(result: Result<Any?>): Any? {
        val collected: Ref.BooleanRef
        when (label) {
            0 -> {
                throwOnFailure(result)
                // When the flag is disabled, the block is not called at all and the body ends with
                // Unit.
                if (!(capturedT as ProgressFlag).enabled) return Unit
                collected = Ref.BooleanRef()
                val block = capturedU as Function2<Any?, Any?, Any?>
                val channel = (capturedV as ProgressHolder).channel as ProgressChannel
                // The channel flow is wrapped with a marker holding the shared BooleanRef. The ref
                // must be true after the block returns, or the body throws.
                val flow = MarkedFlow(ChannelAsFlow(channel, true), CollectedMarker(collected, null))
                capturedS = collected
                label = 1
                if (block.invoke(flow, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            1 -> {
                collected = capturedS as Ref.BooleanRef
                throwOnFailure(result)
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The block must actually collect the flow it was given. Just returning leaves the flag
        // false and fails here.
        if (!collected.element) {
            throw IllegalStateException("You must collect the progress flow")
        }
        return Unit
    }

    /**
     * Locks the mutex, runs the pending call inside coroutineScope, and unlocks on every exit:
     * synchronous success, synchronous failure, and resumption at label 2 with success or failure.
     * If lock itself throws, the lock was never taken and no unlock follows.
     */
    private fun awaitAndRelease(result: Result<Any?>): Any? {
        val lock: Lockable
        val call: PendingCall
        when (label) {
            0 -> {
                throwOnFailure(result)
                val mutex = capturedU as SimpleMutex
                val pending = capturedV as PendingCall
                // The mutex and call are saved before lock may suspend, because label 1 restores
                // both from S and T.
                capturedS = mutex
                capturedT = pending
                label = 1
                if (mutex.lock(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                lock = mutex
                call = pending
            }

            1 -> {
                call = capturedT as PendingCall
                lock = capturedS as Lockable
                throwOnFailure(result)
            }

            2 -> {
                lock = capturedS as Lockable
                try {
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    (lock as SimpleMutex).unlock(null)
                    throw e
                }
                (lock as SimpleMutex).unlock(null)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val scoped: Any?
        try {
            val body = GuardedBody(call, null)
            // Only the lock is kept across the scoped call. capturedT is cleared because label 2
            // needs nothing else.
            capturedS = lock
            capturedT = null
            label = 2
            scoped = CoroutineBuilders.coroutineScope(body, this)
        } catch (e: Throwable) {
            (lock as SimpleMutex).unlock(null)
            throw e
        }
        // On suspension the lock stays held. It is released in label 2 when the scope resumes this
        // continuation.
        if (scoped === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        (lock as SimpleMutex).unlock(null)
        return Unit
    }

    private fun runInScope(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                throwOnFailure(result)
                val scope = capturedS as CoroutineScope
                // Runs the call body on the immediate main dispatcher, so no extra dispatch occurs
                // when the caller is already on the main thread.
                val dispatcher = MainDispatchers.dispatcher.immediate
                val body = MainThreadBody(capturedT as CallTarget, capturedU as CallHandler, scope, capturedV as PendingCall, null)
                label = 1
                if (CoroutineBuilders.withContext(dispatcher, body, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            1 -> throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Loads a value on the IO dispatcher and assigns it to the produce-state scope. The assignment
     * happens back in the calling context, after withContext returns or resumes.
     */
    private fun fetchValue(result: Result<Any?>): Any? {
        val state: ProduceStateScope<Any?>
        val value: Any?
        when (label) {
            0 -> {
                throwOnFailure(result)
                state = capturedT as ProduceStateScope<Any?>
                val body = ContextLoadBody(capturedU as Context, capturedV as ValueSource, null, 5)
                // The scope moves from T to S before suspending, and label 1 reads it back from S.
                // A failed load rethrows there and leaves the state unchanged.
                capturedT = null
                capturedS = state
                label = 1
                value = CoroutineBuilders.withContext(IoDispatcher.INSTANCE, body, this)
                if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            1 -> {
                state = capturedS as ProduceStateScope<Any?>
                value = result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        state.value = value
        return Unit
    }

    /**
     * Foreground setup for a delegate worker. It awaits the worker's foreground info (label 1),
     * fails if the info is null, then posts a foreground task to the serial executor and awaits it
     * (label 2). Label 2 returns that task's result unchanged.
     */
    private fun runForeground(result: Result<Any?>): Any? {
        val spec = capturedT as WorkSpecRecord
        val worker = capturedS as DelegateWorker
        val info: Any?
        when (label) {
            0 -> {
                throwOnFailure(result)
                val future = worker.foregroundInfoAsync()
                label = 1
                info = WorkerAwait.await(future, worker, this)
                if (info === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            1 -> info = result.getOrThrow()
            2 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val foregroundInfo = info as ForegroundDetails?
        if (foregroundInfo == null) {
            // For a workerClassName of Foo, the message is "Worker was marked important (Foo) but
            // did not provide ForegroundInfo".
            val message = StringConcat.join(
                StringBuilder("Worker was marked important ("),
                spec.workerClassName,
                ") but did not provide ForegroundInfo",
            )
            throw IllegalStateException(message)
        }
        WorkLogger.get()
        val updater = capturedU as ForegroundUpdater
        val context = capturedV as Context
        val id: UUID = worker.parameters.id
        val executor = updater.taskExecutor.serialExecutor
        // The task gets the updater, the worker's id, the foreground info and the context. It runs
        // on the task executor's serial executor, and its future is awaited below.
        val task = ForegroundTask(updater, id, foregroundInfo, context, 1)
        val future = FutureAdapter.getFuture(ExecutorResolver(3, executor, task))
        label = 2
        return FutureAwait.await(future, this)
    }
}

/*
 * Drives a float animation frame by frame. runAnimation waits for each frame with withFrameNanos
 * and turns the frame time into a play time scaled by MotionDurationScale. It samples value and
 * velocity from the animation and copies them through syncState into the caller's AnimationState
 * before calling the frame callback. A RunState held in a PointerChangeRef carries the running
 * flag and the start and last frame times between frames. The other functions only build a
 * TargetAnimation or DecayAnimation and choose the start time.
 */
package unnamed

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

public suspend fun animateTo(
    initialValue: Float,
    targetValue: Float,
    initialVelocity: Float,
    typeConverter: Converter,
    block: ComposeFunction2
) {
    val converter = ConverterHolder.floatConverter
    val velocity = FloatValueVector(initialVelocity)
    val animation = TargetAnimation(typeConverter, converter, initialValue, targetValue, velocity)
    // Long.MIN_VALUE makes runAnimation take its start time from the first frame instead of from
    // the caller.
    runAnimation(
        AnimationState(converter, initialValue, velocity, 56),
        animation,
        Long.MIN_VALUE,
        FrameLambda(block)
    )
}

// Bit 8 of mask replaces typeConverter with the default one.
public suspend fun animateToWithDefaults(
    initialValue: Float,
    targetValue: Float,
    typeConverter: Converter?,
    block: ComposeFunction2,
    mask: Int
) {
    // The initial velocity is always 0 here; only the converter has a default.
    animateTo(
        initialValue,
        targetValue,
        0.0f,
        if ((mask and 8) != 0) StateUtils.defaultConverter(0.0f, null, 7) else typeConverter!!,
        block
    )
}

public suspend fun runAnimation(
    animationState: AnimationState,
    animation: AnimationSpec,
    startTimeNanos: Long,
    onFrame: Callback
) {
    val value = animation.valueAt(0L)
    val previousValue = animation.velocityAt(0L)
    val timeSource = PointerChangeRef()
    try {
        if (startTimeNanos == Long.MIN_VALUE) {
            // The first frame creates the run state and stores it in timeSource.
            val scale = getDurationScale(coroutineContext)
            val firstFrame = InitialFrameUpdate(
                timeSource,
                value,
                animation,
                previousValue,
                animationState,
                scale,
                onFrame
            )
            // An infinite animation runs its frame wait inside the context's
            // InfiniteAnimationPolicy when one is present; a finite one waits directly.
            if (animation.isInfinite()) {
                val policy = coroutineContext[InfiniteAnimationPolicy]
                if (policy == null) {
                    withFrameNanos(firstFrame)
                } else {
                    policy.onInfiniteOperation { withFrameNanos(firstFrame) }
                }
            } else {
                withFrameNanos(FrameLambda(firstFrame))
            }
        } else {
            // With a known start, the run state is built at once with that time as both start and
            // last frame time, and updateFrame applies that frame without waiting for one.
            val rememberedValue = RunState(
                value, animation.converter(),
                previousValue, startTimeNanos,
                animation.targetValue(), startTimeNanos, StateReset(1, animationState)
            )
            val scale = getDurationScale(coroutineContext)
            updateFrame(
                rememberedValue,
                startTimeNanos,
                scale,
                animation,
                animationState,
                onFrame
            )
            timeSource.state = rememberedValue
        }
        while ((timeSource.state as RunState).runningState.value as Boolean) {
            // The scale is read again on every frame, so a changed MotionDurationScale affects the
            // rest of the run.
            val scale = getDurationScale(coroutineContext)
            val frameUpdate = FrameUpdate2(
                timeSource,
                scale,
                animation,
                animationState, onFrame
            )
            if (animation.isInfinite()) {
                val policy = coroutineContext[InfiniteAnimationPolicy]
                if (policy == null) {
                    withFrameNanos(frameUpdate)
                } else {
                    policy.onInfiniteOperation { withFrameNanos(frameUpdate) }
                }
            } else {
                withFrameNanos(FrameLambda(frameUpdate))
            }
        }
    } catch (e: CancellationException) {
        // On cancellation this run is marked stopped. The shared AnimationState is marked not
        // running only if its lastFrameTime still equals this run's, so a newer run that has
        // already written its own frame keeps its flag.
        val state = timeSource.state as RunState?
        if (state != null) {
            state.runningState.value = false
        }
        val state2 = timeSource.state as RunState?
        if (state2 != null && state2.lastFrameTimeNanos == animationState.lastFrameTime) {
            animationState.isRunning = false
        }
        throw e
    }
}

public suspend fun runWithCurrentValue(
    animationState: AnimationState,
    profileStore: AnimationSource,
    tcpStream: Boolean,
    function: Callback
) {
    // When tcpStream is true, the state's lastFrameTime becomes the start time; when it is false,
    // timing starts from the next frame.
    runAnimation(
        animationState,
        DecayAnimation(
            profileStore,
            animationState.typeConverter,
            animationState.valueHolder.value,
            animationState.velocity
        ),
        if (tcpStream) animationState.lastFrameTime else Long.MIN_VALUE,
        function
    )
}

public suspend fun runWithTarget(
    animationState: AnimationState,
    targetValue: Float?,
    profileStore: Converter,
    tcpStream: Boolean,
    function: Callback
) {
    // Uses the same start-time choice as runWithCurrentValue, with a target animation that starts
    // from the state's current value and velocity.
    runAnimation(
        animationState,
        TargetAnimation(
            profileStore,
            animationState.typeConverter,
            animationState.valueHolder.value,
            targetValue,
            animationState.velocity
        ),
        if (tcpStream) animationState.lastFrameTime else Long.MIN_VALUE,
        function
    )
}

// Bits 2, 4 and 8 of mask replace the converter, the flag and the callback with their defaults.
public suspend fun runWithTargetWithDefaults(
    animationState: AnimationState,
    targetValue: Float?,
    profileStore: Converter?,
    tcpStream: Boolean,
    function: Callback?,
    mask: Int
) {
    // Where a mask bit is clear, the given argument is used and must be non-null, or !! throws.
    runWithTarget(
        animationState,
        targetValue,
        if ((mask and 2) != 0) StateUtils.defaultConverter(0.0f, null, 7) else profileStore!!,
        if ((mask and 4) != 0) false else tcpStream,
        if ((mask and 8) != 0) LambdaSwitch.defaultCallback else function!!
    )
}

public fun updateFrame(
    runState: RunState,
    sourceFile: Long,
    primaryButton: Float,
    sourceMap: AnimationSpec,
    previousRenderNode: AnimationState,
    animator: Callback
) {
    val playTime: Long
    // Play time is the elapsed frame time divided by the scale. For example, start 1_000_000_000,
    // frame 1_016_000_000 and scale 2.0 give 8_000_000. A scale of 0 samples the animation at its
    // full duration.
    playTime = if (primaryButton == 0.0f) {
        sourceMap.durationNanos()
    } else {
        ((sourceFile - runState.startTimeNanos) / primaryButton).toLong()
    }
    runState.lastFrameTimeNanos = sourceFile
    val result = sourceMap.valueAt(playTime)
    runState.valueState.value = result
    runState.velocityVector = sourceMap.velocityAt(playTime)
    // On finish, the finished time becomes the current frame time and the running flag drops,
    // which ends the loop in runAnimation.
    if (sourceMap.isFinishedAt(playTime)) {
        runState.finishedTimeNanos = runState.lastFrameTimeNanos
        runState.runningState.value = false
    }
    // syncState runs before the callback, so the AnimationState already holds this frame when the
    // callback runs.
    syncState(runState, previousRenderNode)
    animator.invoke(runState)
}

public fun getDurationScale(event: CoroutineContext): Float {
    val durationScale = event[MotionDurationScale]
    val scaleFactor = if (durationScale != null) durationScale.scaleFactor else 1.0f
    // Also rejects NaN.
    if (!(scaleFactor >= 0.0f)) {
        // A bad value is reported but still returned unchanged.
        ErrorReporter.report("negative scale factor")
    }
    return scaleFactor
}

public fun syncState(runState: RunState, previousRenderNode: AnimationState) {
    previousRenderNode.valueHolder.value = runState.valueState.value
    val target = previousRenderNode.velocity
    val source = runState.velocityVector
    // Components are written into the AnimationState's existing velocity vector, counted by that
    // vector's size, and the vector itself is not replaced.
    val count = target.componentCount()
    for (i in 0 until count) {
        target.setComponent(source.component(i), i)
    }
    previousRenderNode.finishedTime = runState.finishedTimeNanos
    // This copied frame time is what the cancellation check in runAnimation compares against.
    previousRenderNode.lastFrameTime = runState.lastFrameTimeNanos
    previousRenderNode.isRunning = runState.runningState.value as Boolean
}

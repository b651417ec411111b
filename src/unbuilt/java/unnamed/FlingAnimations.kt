/*
 * Two suspend helpers run a fling animation, one from the current value and one toward a target. A
 * FrameCallback accumulates the distance it consumes into a FloatRef. Each helper returns the
 * unconsumed remainder together with a state.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object FlingAnimations {
    val MAX_WIDTH: Dp = 400.dp

    suspend fun animateToTarget(
        scale: FloatState,
        freeSpace: Float,
        proxy: FlingState,
        spec: AnimationSpec,
        onError: (Float) -> Unit
    ): AnimationResult {
        val result = FloatRef()
        val velocity = proxy.velocity
        // The animation is told to use the velocity only when it is nonzero.
        val start = velocity != 0.0f
        runWithCurrentValue(proxy, spec, start, FrameCallback(freeSpace, result, scale, onError, 0))
        // For example, 300 of free space with 120 consumed leaves 180.
        val remainingDistance2 = freeSpace - result.value
        return AnimationResult(remainingDistance2, proxy)
    }

    suspend fun animateWithDelta(
        scale: FloatState,
        midHorizontally: Float,
        freeSpace: Float,
        proxy: FlingState,
        lowCustomFields: Converter,
        onError: (Float) -> Unit
    ): AnimationResult {
        val result = FloatRef()
        val velocity = proxy.velocity
        val step = proxy.velocity
        val stepFloat = step != 0.0f
        runWithTarget(proxy, midHorizontally, lowCustomFields, stepFloat, FrameCallback(freeSpace, result, scale, onError, 1))
        // Caps the post-run velocity at the pre-run one. For example, a start of 500 and an end of
        // 650 gives 500, an end of 200 stays 200, and a start of 0 gives 0.
        val targetOffset = clampToLimit(proxy.velocity, velocity)
        // The remainder here is measured from midHorizontally, not freeSpace.
        val remainingDistance2 = midHorizontally - result.value
        val obj = copyState(proxy, 0.0f, targetOffset)
        return AnimationResult(remainingDistance2, obj)
    }

    // Caps the value at maxDelta in maxDelta's direction; a zero limit yields zero.
    fun clampToLimit(current: Float, maxDelta: Float): Float {
        if (maxDelta == 0.0f) {
            return 0.0f
        }
        // For example, a limit of -3 with -5 returns -3, while 2 returns 2 because values on the
        // other side of zero pass through.
        return if (if (maxDelta > 0.0f) current > maxDelta else current < maxDelta) maxDelta else current
    }
}

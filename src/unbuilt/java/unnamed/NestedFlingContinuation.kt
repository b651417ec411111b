package unnamed

import androidx.compose.ui.unit.Velocity

/**
 * Runs a fling through the nested scroll chain and returns the velocity
 * consumed in total.
 */
internal suspend fun nestedFlingContinuation(
    owner: FlingScrollLogic,
    velocityLeft: Velocity
): Velocity {
    // Dispatch pre-fling
    val preConsumed = owner.nestedScrollDispatcher.dispatchPreFling(velocityLeft)
    val available = velocityLeft - preConsumed

    // Let the owner fling with what is left; it returns the velocity it did not use
    val leftover = owner.animateFling(available)

    // Dispatch post-fling
    val postConsumed = owner.nestedScrollDispatcher.dispatchPostFling(available - leftover, leftover)

    // Returns pre + owner + post consumption. Example: velocityLeft 100, preConsumed 20, leftover
    // 30, postConsumed 10 gives 100 - (30 - 10) = 80 = 20 + 50 + 10.
    return velocityLeft - (leftover - postConsumed)
}

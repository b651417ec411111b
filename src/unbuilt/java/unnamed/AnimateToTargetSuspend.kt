/*
 * Moves a transition toward a new target as a coroutine state machine: label 0 does the setup and
 * calls a suspending step, and label 1 finishes after it resumes. create copies the captured
 * arguments into a fresh instance and stores the CoroutineScope in owner, and invoke runs that
 * copy, so each call has its own label. When target differs from previousTarget, the
 * TransitionDriver gets the new target, a play time of zero and the given fraction. Otherwise, a
 * target that is already reached ends the call at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import androidx.compose.animation.core.b
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimateToTargetSuspend(
    private val target: Any?,
    private val previousTarget: Any?,
    private val self: b<Any?>,
    private val internalState: TransitionDriver,
    private val fraction: Float,
    continuation: Continuation<Any?>?
): SuspendLambda(2, continuation), (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Set only by create. Branch 0 reads it back as the scope for the child launch.
     */
    private var owner : Any? = null
    /**
     * 0 before the first run, 1 after the suspending call; any other value ends in the
     * IllegalStateException.
     */
    private var label = 0

    override fun create(value : Any?, completion : Continuation<*>) : Continuation<Unit> {
        val child = AnimateToTargetSuspend(target, previousTarget, self, internalState, fraction, completion as Continuation<Any?>)
        child.owner = value
        return child as Continuation<Unit>
    }

    override fun invoke(value : CoroutineScope, completion : Continuation<Unit>): Any? {
        return (create(value, completion) as AnimateToTargetSuspend).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result : Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // A failure delivered on resume is rethrown before any work starts.
                result.getOrThrow()
                val scope = owner as CoroutineScope
                if (target != previousTarget) {
                    b.A(self)
                } else {
                    self.d0 = null
                    // Same target and already there: it returns Unit without suspending or
                    // touching the driver.
                    if (self.S.value == target) {
                        return Unit
                    }
                }
                if (target != previousTarget) {
                    internalState.updateTarget(target)
                    // Play time restarts at 0 so the new target animates from its start, then the
                    // fraction is applied.
                    internalState.setPlayTime(0L)
                    self.R.value = target
                    internalState.updateFraction(fraction)
                }
                self.J(fraction)
                if (self.c0.e()) {
                    scope.launch(
                        block = StateSuspendLambda(self, null, 12) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    self.b0 = Long.MIN_VALUE
                }

                // The label is set before the call, so a resume enters branch 1 and does not
                // repeat the setup.
                label = 1
                if (b.E(self, this) === suspended) {
                    return suspended
                }
                self.I()
                return Unit
            }

            1 -> {
                result.getOrThrow()
                self.I()
                return Unit
            }

            else -> {
            }
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}

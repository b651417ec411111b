/*
 * Wraps a SuspendDelegate as a CoroutineScope block that simply invokes it when run.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TimedSuspendAction(val originalReceiver: SuspendDelegate, val timeoutMs: Int) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        originalReceiver.invoke()
    }
}

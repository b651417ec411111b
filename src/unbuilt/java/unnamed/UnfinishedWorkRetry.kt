package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class UnfinishedWorkRetry {
    // Logs the failure, waits a delay growing with the attempt (capped), then retries.
    suspend fun retry(
        collector: FlowCollector<Any?>,
        e: Throwable,
        attempt: Long
    ): Boolean {
        Logger.get().
                warn(WorkConstants.TAG, "Cannot check for unfinished work", e)
        // Attempt 0 retries at once and attempt 2 waits 60000 ms, unless MAX_DELAY_MS is lower.
        delay(minOf(attempt * 30000, WorkConstants.MAX_DELAY_MS))
        return true
    }

}

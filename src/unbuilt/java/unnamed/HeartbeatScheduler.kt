/*
 * After a 5 s pause, tries once to register the device through the suspend function held in the
 * registrar's value. A failure there is logged but does not stop the run. It then fetches a
 * heartbeat every 30 s until the given scope is no longer active. Exceptions from either step are
 * logged and swallowed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

class HeartbeatScheduler(
    private val deviceRegistrar: ArgumentList
) {
    suspend fun run(scope: CoroutineScope) {
        delay(5000L)

        // Bước 1: đăng ký device trước
        var registered = false
        try {
            val register = deviceRegistrar.value as suspend () -> Boolean
            registered = register()
        } catch (e: Exception) {
            Timber.tag("HeartbeatScheduler").e(e, "Device register exception")
        }
        if (!registered) {
            Timber.tag("HeartbeatScheduler").w("Device register failed — heartbeat có thể trả 507")
        }

        // Bước 2: vòng heartbeat định kỳ, chạy tới khi scope không còn active
        while (scope.isActive) {
            try {
                HeartbeatRepository.fetchHeartbeat()
            } catch (e: Exception) {
                Timber.tag("HeartbeatScheduler").w(e, "Heartbeat exception (will retry)")
            }
            delay(30000L)
        }
    }
}

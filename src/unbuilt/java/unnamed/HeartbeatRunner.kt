package unnamed

/**
 * Chạy một trong hai tác vụ của [HeartbeatService], chọn theo [variant].
 */
class HeartbeatRunner(val params: HeartbeatService, val variant: Int) {


    suspend fun run(){
        // Only variant 0 runs startup; every other value runs the heartbeat.
        when (variant) {
            0 -> params.runStartup()
            else -> params.runHeartbeat()
        }
    }
}

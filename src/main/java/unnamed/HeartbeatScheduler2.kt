/*
 * Runs a repeating heartbeat for one active connection on a background coroutine. start registers
 * the device and then loops: each pass calls fetchHeartbeat and waits intervalMs. Each heartbeat
 * derives a device id, reports the connection's traffic totals, updates AccountManager.usage and
 * passes the status code to handleStatusCode, which may call disconnect. stop cancels the loop and
 * clears the shared connection and registration flag, so the next start begins fresh.
 */
package unnamed

import android.provider.Settings
import com.briravel.vpn.briravel.api.model.HeartbeatData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.nio.charset.StandardCharsets
import timber.log.Timber

/**
 * Heartbeat scheduler — gửi heartbeat mỗi 30 giây khi kết nối đang hoạt động, đối chiếu các mã
 * trạng thái đặc biệt:
 *
 * | Mã  | Ý nghĩa                      | Hành động            |
 * |-----|------------------------------|----------------------|
 * | 506 | Phiên bản app cần update      | Disconnect + logout  |
 * | 507 | Thiết bị bị xoá               | Disconnect           |
 * | 210 | Tài khoản hết hạn             | Disconnect           |
 *
 * Khi vượt quota cũng disconnect.
 */
object HeartbeatScheduler2 {

    private const val TAG = "HeartbeatScheduler"

    /**
     * SupervisorJob keeps the scope usable when one child fails, such as the logout launched from
     * handleStatusCode.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var heartbeatJob: Job? = null

    /**
     * This is written by start and stop on the caller's thread and read on the IO thread. A null
     * value makes fetchHeartbeat return at once.
     */
    @Volatile var connection: ActiveConnection? = null

    /** The period between heartbeats. */
    @Volatile var intervalMs = 30_000L

    @JvmStatic
    fun start(connection: ActiveConnection) {
        // A repeated start while the loop runs is ignored, even if it passes a different
        // connection, so the first connection stays in use.
        if (heartbeatJob?.isActive == true) {
            Timber.tag(TAG).d("Heartbeat already running, skip")
            return
        }
        // The connection is set before the launch so the first fetchHeartbeat sees it.
        this.connection = connection
        Timber.tag(TAG).d("Start heartbeat loop (interval=30000ms)")

        heartbeatJob = scope.launch {
            // The device is registered for this connection first, as the older HeartbeatScheduler
            // did; a failed registration only logs.
            try {
                DeviceRegistrar2.register(connection)
            } catch (e: Exception) {
                Timber.tag(TAG).w(e, "Device register failed")
            }
            // The first heartbeat runs right after registration. Because delay is cancellable,
            // stop ends the loop even during a wait, and intervalMs is read again before each
            // wait.
            while (isActive) {
                fetchHeartbeat()
                delay(intervalMs)
            }
        }
    }

    @JvmStatic
    fun stop() {
        Timber.tag(TAG).d("Stop heartbeat loop")
        heartbeatJob?.cancel()
        heartbeatJob = null
        connection = null
        // The registration flag is reset together with the job and connection.
        DeviceRegistrar2.registered = false
    }

    suspend fun fetchHeartbeat() {
        // The connection is read once, so a concurrent stop that clears the field does not affect
        // the rest of this call.
        val current = connection ?: return
        if (!current.isActive()) return
        val authToken = AuthPreferences.getAuthToken()
        if (authToken.isNullOrBlank()) {
            Timber.tag(TAG).w("No logged in user, skip")
            return
        }

        val context = AppContextHolder.application
        var androidId = DeviceIdCache.androidId
        // The fallback "unknown" is cached as well, so a failed read is never retried.
        if (androidId == null) {
            var resolved = "unknown"
            try {
                val id = Settings.Secure.getString(context.contentResolver, "android_id")
                if (id != null) {
                    resolved = id
                }
            } catch (e: Exception) {
                // keep "unknown" when the id cannot be read
            }
            DeviceIdCache.androidId = resolved
            androidId = resolved
        }

        // Device id = MD5(token + ANDROID_ID) as lowercase hex
        val input = authToken + androidId
        // MD5 gives 16 bytes, and "%02x" turns each into two hex digits, 32 in all: byte 10
        // becomes "0a", and byte -1 becomes "ff".
        val digest = MessageDigest.getInstance("MD5").digest(input.toByteArray(StandardCharsets.UTF_8))
        val deviceId = digest.joinToString("") { "%02x".format(it) }
        val (trafficIn, trafficOut) = current.trafficTotals()

        when (val result = BriraVelApiClient.requestWithFallback(
            HeartbeatRequest(deviceId, authToken, trafficIn, trafficOut, null)
        )) {
            is RequestResult.Success -> {
                val hb: HeartbeatData = result.data
                Timber.tag(TAG).d(
                    "Heartbeat OK: status=${hb.statusCode} in=${hb.trafficIn} " +
                    "out=${hb.trafficOut} month=${hb.totalTrafficInMonth}/${hb.trafficLimit}")

                // Update account state if backend returned totals
                val used = hb.totalTrafficInMonth
                val limit = hb.trafficLimit
                // Usage changes only when a monthly total came back. The limit falls back to the
                // previous limit, then to 0: used=5 with no limit and a previous limit of 100
                // gives TrafficUsage(5, 100).
                if (used != null) {
                    AccountManager.usage.value =
                        TrafficUsage(used, limit ?: AccountManager.usage.value?.limit ?: 0L)
                }

                handleStatusCode(hb.statusCode, hb.isQuotaExceeded())
            }
            is RequestResult.HttpError -> {
                Timber.tag(TAG).w("Heartbeat error: ${result.code} ${result.message}")
                // The HTTP code is treated as a status code, so an HTTP 506, 507 or 210
                // disconnects just as a body status would.
                handleStatusCode(result.code, isQuotaExceeded = false)
            }
            is RequestResult.NetworkError -> {
                Timber.tag(TAG).w("Heartbeat network error: ${result.cause.message}")
                // Don't disconnect on transient network error.
            }
        }
    }

    fun handleStatusCode(statusCode: Int?, isQuotaExceeded: Boolean) {
        // A null or unlisted code does nothing. The quota check below still runs, so a 507 with
        // quota exceeded calls disconnect twice.
        when (statusCode) {
            500, 501, 505 -> Unit
            506 -> {
                Timber.tag(TAG).w("Status 506: app cần update — disconnect + logout")
                disconnect()
                // Logout runs as a separate coroutine, so this method returns without waiting for
                // it.
                scope.launch {
                    AuthRepository.logout()
                }
            }
            507 -> {
                Timber.tag(TAG).w("Status 507: thiết bị bị xóa — disconnect")
                disconnect()
            }
            210 -> {
                Timber.tag(TAG).w("Status 210: tài khoản hết hạn — disconnect")
                disconnect()
            }
        }
        if (isQuotaExceeded) {
            Timber.tag(TAG).w("Quota exceeded — disconnect")
            disconnect()
        }
    }

    fun disconnect() {
        // Errors are logged and not rethrown, so the heartbeat loop keeps running. Nothing happens
        // when stop has already cleared connection.
        try { connection?.onDisconnect() }
        catch (e: Exception) { Timber.tag(TAG).e(e, "kick (disconnect) failed") }
    }
}

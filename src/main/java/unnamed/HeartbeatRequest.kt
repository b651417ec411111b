/*
 * Wraps one heartbeat call as a suspend function of the base URL, so a caller can run it against
 * several URLs with the same device id, login and traffic counts. A failed HTTP status or an empty
 * body throws an IOException.
 */
package unnamed

import com.briravel.vpn.briravel.api.model.HeartbeatData
import java.io.IOException

/** One heartbeat of the device [id] of [loginName] with its traffic, sent to one base URL. */
class HeartbeatRequest(
    private val id: String,
    private val loginName: String,
    private val trafficIn: Long,
    private val trafficOut: Long,
    private val appVersion: String?,
) : suspend (String) -> HeartbeatData {
    override suspend fun invoke(url: String): HeartbeatData {
        val response = BriraVelApiClient.getApiService().heartbeat(
            "$url/api-heartbeat", id, loginName, appVersion ?: "a13_3.6.18_3653", trafficIn, trafficOut, KeyRepository.authKey,
        )
        if (!response.isSuccessful) throw IOException("HTTP ${response.code()} ${response.message()}")
        return response.body() ?: throw IOException("Empty response body")
    }
}

/** How often AccountRefreshScheduler refreshes the account: more often while connected. */
object RefreshConfig {
    /**
     * Connected gives 300000 ms; otherwise the interval is 1800000 ms.
     */
    fun intervalMs(connected: Boolean): Long = if (connected) 5 * 60_000L else 30 * 60_000L
}

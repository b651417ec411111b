package unnamed

import com.briravel.vpn.briravel.ping.PingResult
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

enum class PingStatus { LOADING, IDLE, FAILED, OK }

/** The ping result of each server of the list, measured as the time a TCP connection to its host and port takes. */
class PingTracker {
    private val results = ConcurrentHashMap<Long, MutableStateFlow<PingResult?>>()

    fun pingStatus(server: ServerItem): StateFlow<PingResult?> = results.getOrPut(server.id) { MutableStateFlow(null) }

    /** Blocking: call it off the main thread. */
    fun ping(server: ServerItem) {
        val result = results.getOrPut(server.id) { MutableStateFlow(null) }
        result.value = PingResult(System.currentTimeMillis(), null, PingStatus.LOADING)
        val start = System.nanoTime()
        result.value = try {
            Socket().use { it.connect(InetSocketAddress(server.host, server.port), 3000) }
            PingResult(System.currentTimeMillis(), ((System.nanoTime() - start) / 1_000_000).toInt(), PingStatus.OK)
        } catch (e: Exception) {
            PingResult(System.currentTimeMillis(), null, PingStatus.FAILED)
        }
    }
}

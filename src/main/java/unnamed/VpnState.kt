/*
 * Holds the tunnel's connection states and one traffic reading. EMPTY, all zero, is what
 * TunnelManager shows before the first broadcast and after teardown.
 */
package unnamed

/** The connection state of a tunnel, as the main screen shows it. */
enum class VpnState { CONNECTED, CONNECTING, STOPPING, DISCONNECTED, ERROR }

/** Speeds in bytes per second and totals in bytes. */
data class TrafficData(val downloadSpeed: Long, val uploadSpeed: Long, val totalDownload: Long, val totalUpload: Long) {
    companion object {
        val EMPTY = TrafficData(0, 0, 0, 0)
    }
}

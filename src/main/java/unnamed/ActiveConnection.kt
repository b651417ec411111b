/*
 * Wraps a live connection's target and three callbacks, so the registration and heartbeat code can
 * query and end the connection without knowing the tunnel type. Each method just calls its lambda
 * at the time of the call.
 */
package unnamed

import com.briravel.vpn.briravel.api.model.WgServerData
import com.briravel.vpn.briravel.store.Profile

/** The server a connection goes to: a WireGuard server or a TUN profile. */
class ServerParams(@JvmField val server: WgServerData?, @JvmField val profile: Profile?)

/** A running connection as the heartbeat sees it: whether it is up, its traffic (in, out) and how to end it. */
class ActiveConnection(
    @JvmField val server: ServerParams,
    private val active: () -> Boolean,
    private val traffic: () -> Pair<Long, Long>,
    private val disconnect: () -> Unit,
) {
    fun isActive() = active()

    fun trafficTotals() = traffic()

    fun onDisconnect() = disconnect()
}

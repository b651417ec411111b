/*
 * Runs one TUN session from app code. connect reads the selected profile, registers a receiver for
 * the service's STATS broadcasts and starts the VPN service. stop asks the service to tear down,
 * and stopped resets everything once the service has done so. The state goes to CONNECTING on
 * connect, to CONNECTED at the first broadcast, to STOPPING on stop, and to DISCONNECTED in
 * stopped, unless the 15-second watchdog or cancelConnection set ERROR first. Speeds are worked
 * out from the difference between consecutive broadcast totals kept in lastStats. The heartbeat
 * and account-refresh schedulers are each handed stop as their way to end the session.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.briravel.vpn.briravel.ss.BriraVelVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/** The TUN tunnel: the profile chosen, its connection state and traffic, start and stop. */
object TunnelManager {
    val state = MutableStateFlow(VpnState.DISCONNECTED)
    val stats = MutableStateFlow(TrafficData.EMPTY)
    /**
     * SupervisorJob means one failed watchdog coroutine does not cancel the scope for later
     * connects.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Volatile, so a write made on one thread is seen by connect on another; connect does nothing
     * while this is null.
     */
    @Volatile var selectedId: Long? = null
    /**
     * The time in ms and the traffic of the previous broadcast. It is null before the first
     * broadcast and after stopped, so the next broadcast uses a one-second window.
     */
    private var lastStats: Pair<Long, TrafficData>? = null

    /** The service's STATS broadcast: totals in, speeds worked out from the previous one. */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val now = System.currentTimeMillis()
            val rx = intent.getLongExtra("rx_total", 0)
            val tx = intent.getLongExtra("tx_total", 0)
            // This is the time in seconds since the previous broadcast, with the gap clamped to at
            // least 1 ms so the division never divides by zero; the first broadcast uses 1.0.
            // Example: two broadcasts 2000 ms apart, with rx going from 1000000 to 3000000, give
            // 2000000 / 2.0 = 1000000 bytes/s download.
            val seconds = lastStats?.let { ((now - it.first).coerceAtLeast(1)) / 1000.0 } ?: 1.0
            val previous = lastStats?.second ?: TrafficData.EMPTY
            // A total lower than the previous one gives a speed of 0 instead of a negative one;
            // the totals themselves are stored exactly as broadcast.
            val traffic = TrafficData(
                ((rx - previous.totalDownload).coerceAtLeast(0) / seconds).toLong(),
                ((tx - previous.totalUpload).coerceAtLeast(0) / seconds).toLong(), rx, tx,
            )
            lastStats = now to traffic
            stats.value = traffic
            // Any STATS broadcast is taken as the tunnel being up and ends CONNECTING. It leaves
            // STOPPING and ERROR as they are.
            if (state.value == VpnState.CONNECTING) state.value = VpnState.CONNECTED
        }
    }

    fun select(id: Long) {
        selectedId = id
    }

    /** Starts BriraVelVpnService with the chosen profile's server; 15 s without the tunnel's signal cancels it. */
    fun connect() {
        // With no selection, or no profile for that id, connect returns and leaves the state
        // untouched.
        val profile = selectedId?.let { ProfileStore.getProfileById(it) } ?: return
        state.value = VpnState.CONNECTING
        val context = AppContextHolder.application
        val filter = IntentFilter("com.briravel.vpn.briravel.STATS")
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering STATS
        // here; older versions register without a flag.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(receiver, filter)
        // The receiver is registered before the service starts, so the first STATS broadcast is
        // not missed.
        context.startService(
            Intent(context, BriraVelVpnService::class.java)
                .putExtra("server_host", profile.host)
                .putExtra("server_port", profile.remotePort)
                .putExtra("password", profile.password)
                .putExtra("method", profile.method)
        )
        // The heartbeat (it registers the device first) and the account refresh, as WireGuard's start runs them.
        HeartbeatScheduler2.start(ActiveConnection(ServerParams(null, profile), { state.value == VpnState.CONNECTED },
            { stats.value.totalDownload to stats.value.totalUpload }, { stop() }))
        // Passes a pair of lambdas: the expiry check first and stop second.
        AccountRefreshScheduler.start({ AccountManager.isExpired() } to { stop() })
        // The connect watchdog.
        scope.launch {
            delay(15000L)
            // The watchdog cancels the session only if it is still CONNECTING after 15 s; a
            // session that has reached CONNECTED, STOPPING or ERROR is left alone.
            if (state.value == VpnState.CONNECTING) {
                Timber.tag("BriraVelTunnelManager").w("Connect timeout — không nhận tín hiệu tunnel, hủy")
                cancelConnection()
            }
        }
    }

    fun stop() {
        // STOPPING is set at once. DISCONNECTED comes only from stopped, after the service has
        // torn down, and the receiver stays registered until then.
        state.value = VpnState.STOPPING
        HeartbeatScheduler2.stop()
        AccountRefreshScheduler.stop()
        val context = AppContextHolder.application
        // The stop request goes to the service as a STOP-action intent, and the service's teardown
        // ends by calling stopped.
        context.startService(Intent(context, BriraVelVpnService::class.java).setAction("com.briravel.vpn.briravel.STOP"))
    }

    fun cancelConnection() {
        stop()
        // ERROR is set after stop's STOPPING, and stopped keeps it instead of replacing it with
        // DISCONNECTED.
        state.value = VpnState.ERROR
    }

    /** Called once the service has torn the tunnel down. */
    fun stopped() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example after a
            // stop with no connect. The exception is swallowed so the reset below still runs.
            AppContextHolder.application.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
        // Clearing lastStats makes the first speed of the next session use the one-second default.
        lastStats = null
        stats.value = TrafficData.EMPTY
        if (state.value != VpnState.ERROR) state.value = VpnState.DISCONNECTED
    }
}

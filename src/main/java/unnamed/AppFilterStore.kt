package unnamed

import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow

/** The TUN tunnel: the profile chosen, its connection state and traffic, start and stop. */
object AppFilterStore {
    val state = MutableStateFlow(VpnState.DISCONNECTED)
    val stats = MutableStateFlow(TrafficData.EMPTY)

    @Volatile var selectedId: Long? = null

    fun select(id: Long) {
        selectedId = id
    }

    /** Starts the TUN service (com.briravel.vpn.briravel.ss.BriraVelVpnService) with the chosen profile's server. */
    fun connect() {
        val profile = selectedId?.let { ProfileStore.getProfileById(it) } ?: return
        state.value = VpnState.CONNECTING
        val context = AppContextHolder.application
        context.startService(
            Intent().setClassName(context, "com.briravel.vpn.briravel.ss.BriraVelVpnService")
                .putExtra("server_host", profile.host)
                .putExtra("server_port", profile.remotePort)
                .putExtra("password", profile.password)
        )
    }

    fun stop() {
        state.value = VpnState.STOPPING
        val context = AppContextHolder.application
        context.startService(
            Intent("com.briravel.vpn.briravel.STOP").setClassName(context, "com.briravel.vpn.briravel.ss.BriraVelVpnService")
        )
    }
}

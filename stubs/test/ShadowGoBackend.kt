// Stand-in for WireGuard's GoBackend on this machine: its tunnel is a device (a native library and an
// Android VPN service), which can't run here. This Robolectric shadow keeps the real class and config
// types, takes each setState without native code, tells the tunnel the state it was set to, and keeps
// the last config; its statistics hold no peers, as no packet goes through it.
package stubs

import android.content.Context
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Statistics
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoBackend::class)
class ShadowGoBackend {
    @Implementation
    fun __constructor__(context: Context) {
    }

    @Implementation
    fun setState(tunnel: Tunnel, state: Tunnel.State, config: Config?): Tunnel.State {
        if (state == Tunnel.State.UP) lastConfig = config
        tunnel.onStateChange(state)
        return state
    }

    @Implementation
    fun getStatistics(tunnel: Tunnel): Statistics =
        Statistics::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    companion object {
        /** The config of the last setState UP. */
        @Volatile
        var lastConfig: Config? = null
    }
}

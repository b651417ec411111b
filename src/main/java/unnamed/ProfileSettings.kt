package unnamed

import com.briravel.vpn.briravel.settings.TunnelMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The split-tunnel and IPv6 settings that TUN profiles carry (ProfileBuilder.applyProfileMode). */
class ProfileSettings(
    @JvmField val mode: TunnelMode,
    @JvmField val appList: String,
    @JvmField val ipv6: Boolean,
    @JvmField val settingsVersion: StateFlow<Int>,
) {
    companion object {
        @JvmStatic
        fun current(): ProfileSettings {
            val mode = AppSettings.tunnelModeState.value
            val apps = AppSettings.tunnelPackagesState.value.joinToString("\n")
            val ipv6 = AppSettings.ipv6State.value
            return ProfileSettings(mode, apps, ipv6, MutableStateFlow(listOf(mode, apps, ipv6).hashCode()))
        }
    }
}

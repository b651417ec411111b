/*
 * Keeps the app's preferences in one SharedPreferences file and mirrors each one in a
 * MutableStateFlow, read once when the class loads, with a read-only StateFlow view beside it.
 * Every field initializer and the static block call getPrefs, so loading the class opens the file.
 * Each setter writes the new value to the file first and then publishes it to its flow, so
 * observers and the stored value agree. Split-tunnel packages are kept as one newline-joined
 * string and parsed back into a set at load.
 */
package unnamed;

import android.content.SharedPreferences;

import com.briravel.vpn.briravel.settings.TunnelMode;
import com.briravel.vpn.briravel.settings.VpnProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Persists app preferences, each one exposed as a state holder.
 */
public abstract class AppSettings {

    /**
     * Opened on first access with mode 0 (private to the app). AppContextHolder.application must
     * be set before this class is first touched, because the static initializers below force this
     * lazy value.
     */
    public static final Lazy<SharedPreferences> prefsHolder = LazyKt.lazy(() -> AppContextHolder.application.getSharedPreferences("briravel_settings", 0));

    public static SharedPreferences getPrefs() {
        return prefsHolder.getValue();
    }

    /** Reads a string preference, falling back to {@code def} when none is returned. */
    private static String getString(String key, String def) {
        // The null check means callers always get a non-null string, falling back to def even if
        // the stored or returned value is null.
        String value = getPrefs().getString(key, def);
        return value != null ? value : def;
    }


    /**
     * Work launched here runs on the Default dispatcher. A plain Job, unlike a SupervisorJob, is
     * cancelled when any child fails, and that cancels the whole scope.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getDefault()));

    // ─── Connection ──────────────────────────────────────────────────────

    public static final MutableStateFlow<Boolean> autoConnect = StateFlowKt.MutableStateFlow(getPrefs().getBoolean("auto_connect", false));
    /**
     * Read-only view for observers; writes go through the setters so the stored preference changes
     * as well.
     */
    public static final StateFlow<Boolean> autoConnectState = FlowKt.asStateFlow(autoConnect);


    public static final MutableStateFlow<Boolean> killSwitch = StateFlowKt.MutableStateFlow(getPrefs().getBoolean("kill_switch", false));
    public static final StateFlow<Boolean> killSwitchState = FlowKt.asStateFlow(killSwitch);

    // ─── UI ──────────────────────────────────────────────────────────────

    public static final MutableStateFlow<Boolean> darkMode = StateFlowKt.MutableStateFlow(getPrefs().getBoolean("dark_mode", true));
    /**
     * Unlike the other boolean flags here, dark mode and notifications default to true when the
     * key is unset.
     */
    public static final StateFlow<Boolean> darkModeState = FlowKt.asStateFlow(darkMode);

    public static final MutableStateFlow<Boolean> notifications = StateFlowKt.MutableStateFlow(getPrefs().getBoolean("notifications", true));
    public static final StateFlow<Boolean> notificationsState = FlowKt.asStateFlow(notifications);

    // ─── Split Tunneling ─────────────────────────────────────────────────


    public static final MutableStateFlow<TunnelMode> tunnelMode = StateFlowKt.MutableStateFlow(TunnelMode.Companion.fromKey(getString("tunnel_mode", "all")));
    /**
     * The stored key is mapped through TunnelMode.Companion.fromKey, and "all" is used when
     * nothing is stored.
     */
    public static final StateFlow<TunnelMode> tunnelModeState = FlowKt.asStateFlow(tunnelMode);

    /** Package names, newline-separated; blank entries are skipped. */

    public static final MutableStateFlow<Set<String>> tunnelPackages;

    static {
        // For example, a stored value of "a\n\nb" splits into "a", "" and "b". The blank entry is
        // dropped, giving {a, b}, and duplicate lines collapse into one entry of the set.
        String packages = getString("tunnel_packages", "");
        Set<String> set;
        // A blank stored value yields an empty set without splitting.
        if (StringsKt.isBlank(packages)) {
            set = SetsKt.emptySet();
        } else {
            // This is a plain newline split (no regex, no case folding, no limit); a trailing "\r"
            // would stay part of an entry.
            List<String> parts = StringsKt.split(packages, new String[]{"\n"}, false, 0);
            ArrayList<String> list = new ArrayList<>();
            for (String part : parts) {
                if (!StringsKt.isBlank(part)) {
                    list.add(part);
                }
            }
            set = CollectionsKt.toSet(list);
        }
        tunnelPackages = StateFlowKt.MutableStateFlow(set);
    }
    /**
     * Declared after the static block because Java runs static initializers in text order. Placed
     * earlier, it would wrap a still-null tunnelPackages.
     */
    public static final StateFlow<Set<String>> tunnelPackagesState = FlowKt.asStateFlow(tunnelPackages);

    // ─── Network ─────────────────────────────────────────────────────────

    public static final MutableStateFlow<Boolean> blockAds = StateFlowKt.MutableStateFlow(getPrefs().getBoolean("block_ads", false));
    public static final StateFlow<Boolean> blockAdsState = FlowKt.asStateFlow(blockAds);



    public static final MutableStateFlow<Boolean> ipv6 = StateFlowKt.MutableStateFlow(getPrefs().getBoolean("ipv6", false));
    public static final StateFlow<Boolean> ipv6State = FlowKt.asStateFlow(ipv6);

    // ─── VPN Protocol ────────────────────────────────────────────────────

    public static final MutableStateFlow<VpnProtocol> vpnProtocol = StateFlowKt.MutableStateFlow(VpnProtocol.Companion.fromKey(getString("vpn_protocol", "tun")));
    public static final StateFlow<VpnProtocol> vpnProtocolState = FlowKt.asStateFlow(vpnProtocol);

    public static void setDarkMode(boolean value) {
        // apply() writes to disk asynchronously. The flow is updated right after, so readers see
        // the new value at once even before the write finishes.
        getPrefs().edit().putBoolean("dark_mode", value).apply();
        darkMode.setValue(value);
    }

    public static void setBlockAds(boolean value) {
        getPrefs().edit().putBoolean("block_ads", value).apply();
        blockAds.setValue(value);
    }

    public static void setIpv6(boolean value) {
        getPrefs().edit().putBoolean("ipv6", value).apply();
        ipv6.setValue(value);
    }

    /** Saved newline-separated, as read above. */
    public static void setTunnelPackages(Set<String> packages) {
        // Joined with "\n", the same separator the loader splits on, so an entry containing a
        // newline would read back as several entries. An empty set is saved as "", which loads as
        // an empty set.
        getPrefs().edit().putString("tunnel_packages", String.join("\n", packages)).apply();
        // The caller's set instance becomes the flow value. A StateFlow does not emit when the new
        // value equals the current one.
        tunnelPackages.setValue(packages);
    }

    public static void setVpnProtocol(VpnProtocol protocol) {
        // Only the protocol's key is saved. At the next load it is turned back into a VpnProtocol
        // through VpnProtocol.Companion.fromKey, with "tun" as the default.
        getPrefs().edit().putString("vpn_protocol", protocol.key).apply();

        vpnProtocol.setValue(protocol);
    }
}

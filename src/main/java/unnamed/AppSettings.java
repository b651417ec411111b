package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

/**
 * Persists app preferences, each one exposed as a state holder.
 */
public abstract class AppSettings {

    /**
     * Must stay above every field that reads preferences, because static fields initialize in text
     * order.
     */
    public static final LazyValue prefsHolder = Lazies.lazy(new InitLambda(9));

    public static SharedPreferences getPrefs() {
        Object value = prefsHolder.getValue();
        return (SharedPreferences) value;
    }

    /** Reads a string preference, falling back to {@code def} when none is returned. */
    private static String getString(String key, String def) {
        String value = getPrefs().getString(key, def);
        // A null from the store becomes the default, so callers never see null.
        return value != null ? value : def;
    }


    /**
     * Combines a new job with the default context for this settings object.
     */
    public static final TaskScope scope = ScopeFactory.create(ContextOps.combine(JobFactory.create(), DefaultContext.INSTANCE));

    // ─── Connection ──────────────────────────────────────────────────────

    public static final MutableValueFlow autoConnect = ValueSentinels.wrapNullable(getPrefs().getBoolean("auto_connect", false));
    /**
     * Each read-only flow wraps the mutable one above it and exposes the same state.
     */
    public static final ReadOnlyValueFlow autoConnectState = new ReadOnlyValueFlow(autoConnect);


    public static final MutableValueFlow killSwitch = ValueSentinels.wrapNullable(getPrefs().getBoolean("kill_switch", false));
    public static final ReadOnlyValueFlow killSwitchState = new ReadOnlyValueFlow(killSwitch);

    // ─── UI ──────────────────────────────────────────────────────────────

    public static final MutableValueFlow darkMode = ValueSentinels.wrapNullable(getPrefs().getBoolean("dark_mode", true));
    public static final ReadOnlyValueFlow darkModeState = new ReadOnlyValueFlow(darkMode);

    public static final MutableValueFlow notifications = ValueSentinels.wrapNullable(getPrefs().getBoolean("notifications", true));
    public static final ReadOnlyValueFlow notificationsState = new ReadOnlyValueFlow(notifications);

    // ─── Split Tunneling ─────────────────────────────────────────────────


    public static final MutableValueFlow tunnelMode = ValueSentinels.wrapNullable(AppFilterMode.Companion.fromKey(getString("tunnel_mode", "all")));
    public static final ReadOnlyValueFlow tunnelModeState = new ReadOnlyValueFlow(tunnelMode);

    /** Package names, newline-separated; blank entries are skipped. */

    public static final MutableValueFlow tunnelPackages;

    static {
        String packages = getString("tunnel_packages", "");
        Set set;
        // An empty or whitespace-only value gives the shared empty set.
        if (SerialNames.isBlank(packages)) {
            set = EmptyItems.INSTANCE;
        } else {
            Iterable parts = (Iterable) SerialNames.split(packages, new String[]{"\n"}, 6);
            ArrayList list = new ArrayList<>();
            for (Object part : parts) {
                if (!SerialNames.isBlank((String) part)) {
                    list.add(part);
                }
            }
            // Repeated package names collapse to one entry.
            set = CollectionUtils.toSet(list);
        }
        tunnelPackages = ValueSentinels.wrapNullable(set);
    }
    public static final ReadOnlyValueFlow tunnelPackagesState = new ReadOnlyValueFlow(tunnelPackages);

    // ─── Network ─────────────────────────────────────────────────────────

    public static final MutableValueFlow blockAds = ValueSentinels.wrapNullable(getPrefs().getBoolean("block_ads", false));
    public static final ReadOnlyValueFlow blockAdsState = new ReadOnlyValueFlow(blockAds);



    public static final MutableValueFlow ipv6 = ValueSentinels.wrapNullable(getPrefs().getBoolean("ipv6", false));
    public static final ReadOnlyValueFlow ipv6State = new ReadOnlyValueFlow(ipv6);

    // ─── VPN Protocol ────────────────────────────────────────────────────

    public static final MutableValueFlow vpnProtocol = ValueSentinels.wrapNullable(ServerList.Companion.fromKey(getString("vpn_protocol", "tun")));
    public static final ReadOnlyValueFlow vpnProtocolState = new ReadOnlyValueFlow(vpnProtocol);

    /**
     * Only the protocol gets a setter that writes through; apply() saves to disk in the
     * background.
     */
    public static void setVpnProtocol(ServerList protocol) {
        getPrefs().edit().putString("vpn_protocol", protocol.key).apply();

        MutableValueFlow flow = AppSettings.vpnProtocol;
        // The flow is updated after the write is queued, so observers can see the new value before
        // it is on disk.
        flow.updateState(null, protocol);
    }
}

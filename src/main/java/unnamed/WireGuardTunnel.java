/*
 * Runs one WireGuard tunnel through GoBackend and publishes its connection state and traffic
 * totals as state flows. startTunnel loads credentials from preferences and caches them, then
 * builds a config with one interface and one peer. It asks the backend to bring the tunnel up,
 * then starts heartbeat and account-expiry schedulers whose stop actions call stopTunnel. The
 * backend reports each transition to the anonymous Tunnel, which updates the state flow and starts
 * or resets the traffic poll. stopTunnel logs a backend failure instead of throwing and still
 * stops the schedulers.
 */
package unnamed;

import com.briravel.vpn.briravel.api.model.WgServerData;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.BadConfigException;
import com.wireguard.config.BadConfigException.Location;
import com.wireguard.config.BadConfigException.Section;
import com.wireguard.config.Config;
import com.wireguard.config.InetAddresses;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Interface;
import com.wireguard.config.ParseException;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;
import com.wireguard.crypto.KeyPair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import timber.log.Timber;

public abstract class WireGuardTunnel {
    /**
     * Keeps repeated UP reports from starting a second poll thread; cleared whenever a non-UP
     * state arrives.
     */
    public static volatile boolean initialized;
    /**
     * Created on first use, from the application held by AppContextHolder.
     */
    public static final Lazy<GoBackend> backend = LazyKt.lazy(() -> new GoBackend(AppContextHolder.application));
    public static final MutableStateFlow<VpnState> _tunnelState = StateFlowKt.MutableStateFlow(VpnState.DISCONNECTED);
    /**
     * state and stats are read-only views of the two mutable flows beside them.
     */
    public static final StateFlow<VpnState> state = FlowKt.asStateFlow(WireGuardTunnel._tunnelState);
    public static final MutableStateFlow<TrafficData> _tunnelStats = StateFlowKt.MutableStateFlow(TrafficData.Companion.getEMPTY());
    public static final StateFlow<TrafficData> stats = FlowKt.asStateFlow(WireGuardTunnel._tunnelStats);
    /** The tunnel handed to GoBackend: its state goes to the state flow, and UP starts the traffic poll. */
    public static final Tunnel tunnel = new Tunnel() {
        @Override
        public String getName() {
            return "briravel";
        }

        @Override
        public void onStateChange(Tunnel.State newState) {
            // Every state other than UP is published as DISCONNECTED.
            boolean up = newState == Tunnel.State.UP;
            _tunnelState.setValue(up ? VpnState.CONNECTED : VpnState.DISCONNECTED);
            if (up && !initialized) {
                initialized = true;
                new Thread(new DispatchRunnable(4)).start();
            } else if (!up) {
                // Clearing the flag lets the next UP start a fresh poll, and resetting stats stops
                // readers from seeing the previous session's totals.
                initialized = false;
                _tunnelStats.setValue(TrafficData.Companion.getEMPTY());
            }
        }
    };

    public static void stopTunnel() {
        try {
            GoBackend value = backend.getValue();
            // GoBackend reports DOWN through tunnel.onStateChange.
            value.setState(tunnel, Tunnel.State.DOWN, null);
        }
        catch (Exception e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("WgTunnel");
            logger.e(e, "WG down fail");
        }
        // These calls run whether or not setting the tunnel down succeeded, because the exception
        // above is caught.
        DeviceRegistrar2.reregister();
        HeartbeatScheduler2.stop();
        AccountRefreshScheduler.stop();
    }

    /**
     * Builds a one-peer config from the stored credentials and the server, brings the tunnel up,
     * then starts the heartbeat and account refresh. Throws IllegalStateException when credentials
     * are missing or the server is invalid, and BadConfigException when a key, address or endpoint
     * fails to parse.
     */
    public static void startTunnel(WgServerData server) throws Exception {
        WgCreds creds;
        Intrinsics.checkNotNullParameter(server, "server");
        // Credentials read once stay in WgCreds.cached, so later starts skip the preference reads.
        WgCreds cached = WgCreds.cached;
        if (cached == null) {
            String publicKey = AuthPreferences.prefs().getString("wg_pub", null);
            String privateKey = AuthPreferences.prefs().getString("wg_priv", null);
            String addresses = AuthPreferences.prefs().getString("wg_addr", null);
            // Public key, private key and addresses must all be present and non-blank; otherwise
            // creds stays null and the start fails just below.
            if (publicKey != null && !StringsKt.isBlank(publicKey) && privateKey != null && !StringsKt.isBlank(privateKey) && addresses != null && !StringsKt.isBlank(addresses)) {
                String id = AuthPreferences.prefs().getString("wg_id", null);
                String storedPsk = AuthPreferences.prefs().getString("wg_psk", null);
                // An empty stored preshared key counts as absent, so no preshared key is set on
                // the peer.
                String psk = storedPsk != null && storedPsk.length() > 0 ? storedPsk : null;
                creds = new WgCreds(id, publicKey, privateKey, psk, addresses);
                WgCreds.cached = creds;
            } else {
                creds = null;
            }
        } else {
            creds = cached;
        }
        if (creds == null) {
            throw new IllegalStateException("Thi\u1ebfu wg_info \u2014 t\u00e0i kho\u1ea3n ch\u01b0a c\u00f3 WireGuard ho\u1eb7c ch\u01b0a login.");
        }
        // Checked after the credentials, so missing credentials are reported first.
        if (!server.isValid()) {
            throw new IllegalStateException("WG server thi\u1ebfu ip/port: " + server.getDisplayName());
        }

        Interface.Builder iface = new Interface.Builder();

        String privB64 = creds.privateKey;
        try {
            iface.setKeyPair(new KeyPair(Key.fromBase64(privB64)));
        } catch (KeyFormatException e) {
            throw new BadConfigException(Section.INTERFACE, Location.PRIVATE_KEY, e);
        }

        // Address
        String addresses = creds.addresses;
        Iterable parts = (Iterable)StringsKt.split(addresses, new String[]{","}, false, 0);
        ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>)parts) {
            trimmed.add(StringsKt.trim(part).toString());
        }
        ArrayList nonEmpty = new ArrayList<>();
        for (Object item : trimmed) {
            if (((String)item).length() <= 0) continue;
            nonEmpty.add(item);
        }
        // Rejoins the cleaned parts for the split-and-parse loop below. If every part was blank,
        // as with ",", the result is empty and the split yields one empty string to parse.
        String addressList = CollectionsKt.joinToString(nonEmpty, ",", "", "", -1, "", (kotlin.jvm.functions.Function1) new SettingsUpdateHandler(8));
        try {
            String[] arrstring = addressList.split(",");
            for (String str : arrstring) {
                InetNetwork address = InetNetwork.parse(str);
                iface.addAddress(address);
            }
        } catch (ParseException e) {
            throw new BadConfigException(Section.INTERFACE, Location.ADDRESS, e);
        }

        // DNS mặc định 1.1.1.1.
        try {
            String[] arrstring = "1.1.1.1".split(",");
            for (String addr : arrstring) {
                try {
                    InetAddress dnsAddress = InetAddresses.parse(addr);
                    iface.addDnsServer(dnsAddress);
                } catch (ParseException e) {
                    // A value that fails as an IP address but is a valid hostname becomes a DNS
                    // search domain. Any other parse error is rethrown and reported as a DNS
                    // error.
                    if (e.getParsingClass() != InetAddress.class || !InetAddresses.isHostname(addr)) throw e;
                    iface.addDnsSearchDomain(addr);
                }
            }
        } catch (ParseException e) {
            throw new BadConfigException(Section.INTERFACE, Location.DNS, e);
        }

        Set<String> selected = AppSettings.tunnelPackagesState.getValue();
        // With no packages selected, neither an include list nor an exclude list is set.
        if (!selected.isEmpty()) {
            // Ordinal 0 adds no list, 1 limits the tunnel to the selected packages, and 2 routes
            // every app except them.
            switch (AppSettings.tunnelModeState.getValue().ordinal()) {
                case 0: break;
                case 1: iface.includeApplications(selected); break;
                case 2: iface.excludeApplications(selected); break;
                default: throw new kotlin.NoWhenBranchMatchedException();
            }
        }

        // build() refuses a missing private key, and include and exclude lists that both hold packages.
        Interface wgInterface = iface.build();

        // Peer
        Peer.Builder peer = new Peer.Builder();

        String pubB64 = creds.publicKey;
        try { peer.setPublicKey(Key.fromBase64(pubB64)); } catch (KeyFormatException e) { throw new BadConfigException(Section.PEER, Location.PUBLIC_KEY, e); }

        String pskB64 = creds.presharedKey;
        if (pskB64 != null) {
            try { peer.setPreSharedKey(Key.fromBase64(pskB64)); } catch (KeyFormatException e) { throw new BadConfigException(Section.PEER, Location.PRE_SHARED_KEY, e); }
        }

        // The endpoint is host:port from svdns and svport. A parse failure here propagates as the
        // ParseException itself, not wrapped in BadConfigException.
        String endpoint = server.getSvdns() + ":" + server.getSvport();
        peer.parseEndpoint(endpoint);

        // With IPv6 enabled, all IPv4 and all IPv6 traffic is routed; otherwise only IPv4.
        String allowedIps = AppSettings.ipv6State.getValue() ? "0.0.0.0/0,::/0" : "0.0.0.0/0";
        try {
            String[] arrstring = allowedIps.split(",");
            for (String str : arrstring) {
                InetNetwork allowedIp = InetNetwork.parse(str);
                peer.addAllowedIp(allowedIp);
            }
        } catch (ParseException e) { throw new BadConfigException(Section.PEER, Location.ALLOWED_IPS, e); }

        // keepalive 25s
        peer.setPersistentKeepalive(25);

        // build() refuses a peer without a public key.
        Peer builtPeer = peer.build();
        Config.Builder builder = new Config.Builder();
        builder.setInterface(wgInterface);
        builder.addPeer(builtPeer);
        Config config = builder.build();

        GoBackend goBackend = backend.getValue();
        // The backend reports the result through tunnel.onStateChange, which sets the state flow
        // that the heartbeat's connected check reads.
        goBackend.setState(tunnel, Tunnel.State.UP, config);
        Timber.Forest logger = Timber.Forest;
        logger.tag("WgTunnel");
        logger.i("WG up -> %s", server.getDisplayName());
        // The heartbeat gets a connected check, a supplier of (download, upload) totals read from
        // the stats flow, and an action that calls stopTunnel.
        HeartbeatScheduler2.start(new ActiveConnection(new ServerParams(server, null),
                () -> state.getValue() == VpnState.CONNECTED,
                () -> new Pair<>(stats.getValue().getTotalDownload(), stats.getValue().getTotalUpload()),
                () -> { stopTunnel(); return kotlin.Unit.INSTANCE; }));
        // Pairs an account-expiry check with an action that calls stopTunnel.
        AccountRefreshScheduler.start(new Pair<kotlin.jvm.functions.Function0<Boolean>, kotlin.jvm.functions.Function0<kotlin.Unit>>(
                () -> AccountManager.INSTANCE.isExpired(), () -> { stopTunnel(); return kotlin.Unit.INSTANCE; }));
    }
}

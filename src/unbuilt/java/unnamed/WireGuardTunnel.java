package unnamed;

import com.briravel.vpn.briravel.api.model.WgServerData;
import com.wireguard.android.backend.GoBackend;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import timber.log.Timber;

/**
 * Holds one shared lazily created backend plus the tunnel state and stats flows; start and stop
 * both go through that backend and the same stats buffer.
 */
public abstract class WireGuardTunnel {
    public static volatile boolean initialized;
    public static final LazyValue backend = StateFlowFactory.createStateFlow(new LambdaId(16));
    public static final MutableValueFlow _tunnelState = ValueFlows.create(TunnelState.DOWN);
    public static final ReadOnlyValueFlow tunnelStateFlow = new ReadOnlyValueFlow(WireGuardTunnel._tunnelState);
    public static final MutableValueFlow _tunnelStats = ValueFlows.create(TunnelStats.Companion.getEMPTY());
    public static final ReadOnlyValueFlow tunnelStatsFlow = new ReadOnlyValueFlow(WireGuardTunnel._tunnelStats);
    public static final ContinuationInterceptorKey statsBuffer = new ContinuationInterceptorKey(16);

    /**
     * A failure to bring the tunnel down is only logged. Reregistration and stopping both
     * schedulers still run afterwards.
     */
    public static void stopTunnel() {
        try {
            Object value = backend.getValue();
            ContinuationInterceptorKey continuationInterceptorKey2 = statsBuffer;
            TunnelState tunnelState = TunnelState.DOWN;
            ((GoBackend)value).c(null, tunnelState, continuationInterceptorKey2);
        }
        catch (Exception e) {
            TimberLogger logger = Timber.Forest;
            logger.tag("WgTunnel");
            logger.error(e, "WG down fail");
        }
        DeviceRegistrar2.reregister();
        HeartbeatScheduler2.stop();
        AccountRefreshScheduler.stop();
    }

    /**
     * Builds a one-peer config from the stored credentials and the server, brings the tunnel up,
     * then starts the heartbeat and account refresh. Throws IllegalStateException when credentials
     * are missing or the server is invalid, and ConfigException when a key, address or endpoint
     * fails to parse.
     */
    public static void startTunnel(WgServerData server) throws ConfigException {
        WgCreds creds;
        RuntimeChecks.checkNotNullParameter(server, "server");
        // Credentials are cached after the first successful read from preferences, so later calls
        // skip the preferences entirely.
        WgCreds cached = RuntimeChecks.cachedCreds;
        if (cached == null) {
            String publicKey = AuthPreferences.getPrefs().getString("wg_pub", null);
            String privateKey = AuthPreferences.getPrefs().getString("wg_priv", null);
            String addresses = AuthPreferences.getPrefs().getString("wg_addr", null);
            // Public key, private key and addresses must all be present and non-blank; otherwise
            // no credentials exist and the start fails.
            if (publicKey != null && !SerialNames.isBlank(publicKey) && privateKey != null && !SerialNames.isBlank(privateKey) && addresses != null && !SerialNames.isBlank(addresses)) {
                String id = AuthPreferences.getPrefs().getString("wg_id", null);
                String storedPsk = AuthPreferences.getPrefs().getString("wg_psk", null);
                // An empty preshared key counts as absent. The id may stay null.
                String psk = storedPsk != null && storedPsk.length() > 0 ? storedPsk : null;
                creds = new WgCreds(id, publicKey, privateKey, psk, addresses);
                RuntimeChecks.cachedCreds = creds;
            } else {
                creds = null;
            }
        } else {
            creds = cached;
        }
        if (creds == null) {
            throw new IllegalStateException("Thi\u1ebfu wg_info \u2014 t\u00e0i kho\u1ea3n ch\u01b0a c\u00f3 WireGuard ho\u1eb7c ch\u01b0a login.");
        }
        if (!server.isValid()) {
            throw new IllegalStateException(StringUtils.concat("WG server thi\u1ebfu ip/port: ", server.getDisplayName()));
        }

        InterfaceBuilder iface = new InterfaceBuilder();
        Set<String> includedApps = iface.includedApps;
        Set<String> excludedApps = iface.excludedApps;

        String privB64 = creds.privateKey;
        try {
            iface.privateKey = new DualHandler(WgKey.fromBase64(privB64));
        } catch (WgKeyFormatException e) {
            throw new ConfigException(e);
        }

        // Address
        String addresses = creds.addresses;
        Iterable parts = (Iterable)SerialNames.split(addresses, new String[]{","}, 6);
        ArrayList trimmed = new ArrayList<>(IterableHelpers.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>)parts) {
            trimmed.add(SerialNames.trim(part).toString());
        }
        ArrayList nonEmpty = new ArrayList<>();
        for (Object item : trimmed) {
            if (((String)item).length() <= 0) continue;
            nonEmpty.add(item);
        }
        String allowedList = CollectionHelpers.joinToString(nonEmpty, ",", null, null, new ToggleLambda(8), 30);
        try {
            String[] arrstring = Delimiters.PATTERN.split(allowedList);
            for (String str : arrstring) {
                // Every address entry must parse as CIDR, or the whole start fails.
                AllowedIp allowedIp = AllowedIp.parse(str);
                iface.allowedIps.add(allowedIp);
            }
        } catch (ConfigParseException e) {
            throw new ConfigException(e);
        }

        // DNS mặc định 1.1.1.1.
        try {
            String[] arrstring = Delimiters.PATTERN.split("1.1.1.1");
            for (String addr : arrstring) {
                try {
                    InetAddress dnsAddress = HostParser.parse(addr);
                    iface.dnsServers.add(dnsAddress);
                } catch (ConfigParseException e) {
                    // A value that is not an IP but matches the host pattern is kept as a DNS
                    // search domain. Any other parse failure is rethrown.
                    if (e.parsedType != InetAddress.class || !HostParser.HOST_PATTERN.matcher(addr).matches()) throw e;
                    iface.dnsDomains.add(addr);
                }
            }
        } catch (ConfigParseException e) {
            throw new ConfigException(e);
        }

        // An empty selection leaves both lists empty, so every app uses the tunnel whatever the
        // mode. Mode 1 fills the include list and mode 2 the exclude list.
        Set<String> selected = (Set<String>)AppSettings.tunnelPackagesState.flow.getValue();
        if (!selected.isEmpty()) {
            switch (((AppFilterMode)AppSettings.tunnelModeState.flow.getValue()).ordinal()) {
                case 0: break;
                case 1: includedApps.addAll(selected); break;
                case 2: excludedApps.addAll(selected); break;
                default: throw new NoBranchException(0);
            }
        }

        if (iface.privateKey == null) throw new ConfigException((Throwable)null);
        // The include and exclude lists may not both hold packages.
        if (!includedApps.isEmpty() && !excludedApps.isEmpty()) throw new ConfigException((Throwable)null);

        InterfaceConfig interfaces = new InterfaceConfig(iface);

        // Peer
        PeerBuilder peer = new PeerBuilder();
        peer.allowedIps = new LinkedHashSet();
        peer.endpoint = Optional.empty();
        peer.persistentKeepalive = Optional.empty();
        peer.presharedKey = Optional.empty();

        String pubB64 = creds.publicKey;
        try { peer.publicKey = WgKey.fromBase64(pubB64); } catch (WgKeyFormatException e) { throw new ConfigException(e); }

        String pskB64 = creds.presharedKey;
        if (pskB64 != null) {
            try { peer.presharedKey = Optional.of(WgKey.fromBase64(pskB64)); } catch (WgKeyFormatException e) { throw new ConfigException(e); }
        }

        // The endpoint is written as "host:port" from the server's DNS name and port.
        String endpoint = server.getSvdns() + ":" + server.getSvport();
        try { peer.endpoint = Optional.of(Endpoint.parse(endpoint)); } catch (ConfigParseException e) { throw new ConfigException(e); }

        // Routes all IPv4 traffic, and all IPv6 traffic too when that setting is on.
        String allowedList2 = ((Boolean)AppSettings.ipv6State.flow.getValue()).booleanValue() ? "0.0.0.0/0,::/0" : "0.0.0.0/0";
        try {
            String[] arrstring = Delimiters.PATTERN.split(allowedList2);
            for (String str : arrstring) {
                AllowedIp allowedIp = AllowedIp.parse(str);
                peer.allowedIps.add(allowedIp);
            }
        } catch (ConfigParseException e) { throw new ConfigException(e); }

        // keepalive 25s
        peer.persistentKeepalive = Optional.of(Integer.valueOf(25));

        if (peer.publicKey == null) throw new ConfigException((Throwable)null);

        PeerConfig peers = new PeerConfig(peer);
        TunnelConfigBuilder builder = new TunnelConfigBuilder(3);
        builder.interfaceSection = interfaces;
        ((ArrayList)builder.peers).add(peers);
        if (builder.interfaceSection == null) {
            throw new IllegalArgumentException("An [Interface] section is required");
        }
        TunnelConfig config = new TunnelConfig(builder);

        GoBackend goBackend = (GoBackend)backend.getValue();
        ContinuationInterceptorKey continuationInterceptorKey = statsBuffer;
        TunnelState tunnelState = TunnelState.UP;
        // If bringing the tunnel up throws, the exception propagates and neither scheduler is
        // started.
        goBackend.c(config, tunnelState, continuationInterceptorKey);
        TimberLogger logger = Timber.Forest;
        logger.tag("WgTunnel");
        logger.info("WG up -> %s", server.getDisplayName());
        HeartbeatScheduler2.start(new ArgumentList(new ServerParams(server, null), new LambdaId(17), new LambdaId(18), new LambdaId(19)));
        AccountRefreshScheduler.start(new DualHandler(new LambdaId(20), new LambdaId(21)));
    }
}

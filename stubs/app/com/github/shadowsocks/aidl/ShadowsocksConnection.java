// Stand-in for the shadowsocks core module (com.github.shadowsocks), which no registry serves and whose VPN is
// device-level: it keeps the profiles VpnConnector saves and reports, through each ShadowsocksConnection,
// the state that startService and stopService tell it to take.
package com.github.shadowsocks.aidl;

import android.content.Context;
import android.os.Handler;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ShadowsocksConnection {
    public interface Callback {
        void stateChanged(BaseService.State state, String profileName, String msg);

        void onServiceConnected(IShadowsocksService service);

        void onServiceDisconnected();

        void onBinderDied();

        void trafficUpdated(long txRate, TrafficStats stats);

        void trafficPersisted(long txRate);
    }

    private static final Set<ShadowsocksConnection> connected = new CopyOnWriteArraySet<>();
    private static final IShadowsocksService service = new IShadowsocksService() { };
    private final Handler handler;
    private Callback callback;
    private long bandwidthTimeout;

    /**
     * listenForDeath is ignored: unlike shadowsocks's connection, nothing here calls onBinderDied.
     */
    public ShadowsocksConnection(Handler handler, boolean listenForDeath) {
        this.handler = handler;
    }

    /**
     * Only stored; shadowsocks's connection would start traffic callbacks, and none come here.
     */
    public void setBandwidthTimeout(long timeout) {
        bandwidthTimeout = timeout;
    }

    /**
     * Binds no service, unlike shadowsocks's; it only posts onServiceConnected.
     */
    public void connect(Context context, Callback callback) {
        this.callback = callback;
        connected.add(this);
        handler.post(() -> callback.onServiceConnected(service));
    }

    public void disconnect(Context context) {
        connected.remove(this);
        Callback gone = callback;
        callback = null;
        if (gone != null) {
            handler.post(gone::onServiceDisconnected);
        }
    }

    /** Tells every connection the state the service has taken, with the active profile's name. */
    public static void report(BaseService.State state) {
        Profile profile = ProfileManager.INSTANCE.getProfile(Core.INSTANCE.getActiveProfileId());
        String name = profile != null ? profile.getName() : null;
        for (ShadowsocksConnection connection : connected) {
            Callback callback = connection.callback;
            if (callback != null) {
                connection.handler.post(() -> callback.stateChanged(state, name, null));
            }
        }
    }
}

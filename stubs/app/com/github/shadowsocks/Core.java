// Stand-in for the shadowsocks core module (com.github.shadowsocks), which no registry serves and whose VPN is
// device-level: it keeps the profiles VpnConnector saves and reports, through each ShadowsocksConnection,
// the state that startService and stopService tell it to take.
package com.github.shadowsocks;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.bg.BaseService;

public final class Core {
    public static final Core INSTANCE = new Core();

    private long activeProfileId = -1;

    public long getActiveProfileId() {
        return activeProfileId;
    }

    public void switchProfile(long id) {
        activeProfileId = id;
    }

    /**
     * Unlike shadowsocks's Core, this starts no service; it only reports Connecting, then
     * Connected.
     */
    public void startService() {
        ShadowsocksConnection.report(BaseService.State.Connecting);
        ShadowsocksConnection.report(BaseService.State.Connected);
    }

    public void stopService() {
        ShadowsocksConnection.report(BaseService.State.Stopping);
        ShadowsocksConnection.report(BaseService.State.Stopped);
    }
}

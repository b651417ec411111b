// Stand-in for the shadowsocks core module (com.github.shadowsocks), which no registry serves and whose VPN is
// device-level: it keeps the profiles VpnConnector saves and reports, through each ShadowsocksConnection,
// the state that startService and stopService tell it to take.
package com.github.shadowsocks.bg;

public final class BaseService {
    public enum State { Idle, Connecting, Connected, Stopping, Stopped }
}

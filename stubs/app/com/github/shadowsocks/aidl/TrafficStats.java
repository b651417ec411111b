// Stand-in for the shadowsocks core module (com.github.shadowsocks), which no registry serves and whose VPN is
// device-level: it keeps the profiles VpnConnector saves and reports, through each ShadowsocksConnection,
// the state that startService and stopService tell it to take.
package com.github.shadowsocks.aidl;

/**
 * Totals only; shadowsocks's TrafficStats also carries tx and rx rates.
 */
public final class TrafficStats {
    private final long txTotal;
    private final long rxTotal;

    public TrafficStats(long txTotal, long rxTotal) {
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
    }

    public long getTxTotal() {
        return txTotal;
    }

    public long getRxTotal() {
        return rxTotal;
    }
}

/*
 * Runs one of two background jobs chosen by an integer kind: kind 2 runs the startup tasks once,
 * and every other kind polls WireGuard tunnel statistics about once a second while the tunnel
 * stays initialized. Each poll sums received and transmitted bytes across all peers, turns the
 * change since the last good poll into bytes-per-second rates, and publishes rates and totals to
 * the tunnel's stats holder.
 */
package unnamed;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Statistics;
import com.wireguard.crypto.Key;

import java.util.Arrays;
import java.util.Iterator;

public final class DispatchRunnable implements Runnable {
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                StartupTasks.run();
                return;
            default:

                // Counters start at zero, so the first sample's rate comes from the full
                // cumulative totals over the time since the loop began.
                long previousRx = 0;
                long previousTx = 0;
                long lastUpdateMillis = System.currentTimeMillis();
                while (WireGuardTunnel.initialized) {
                    // Any Throwable during a sample is swallowed, so a failed read leaves the
                    // previous counters in place and the loop tries again after the sleep.
                    try {
                        GoBackend backend = WireGuardTunnel.backend.getValue();
                        Statistics stats = backend.getStatistics(WireGuardTunnel.tunnel);

                        long currentRx = 0;
                        long currentTx = 0;

                        Iterator<Key> it = Arrays.asList(stats.peers()).iterator();
                        while (it.hasNext()) {
                            Key peer = it.next();
                            Statistics.PeerStats ps = stats.peer(peer);
                            currentRx += ps.rxBytes();
                        }

                        Iterator<Key> it2 = Arrays.asList(stats.peers()).iterator();
                        while (it2.hasNext()) {
                            Key peer = it2.next();
                            Statistics.PeerStats ps2 = stats.peer(peer);
                            currentTx += ps2.txBytes();
                        }

                        long nowMillis = System.currentTimeMillis();

                        // Clamping to one millisecond avoids dividing by zero when two samples
                        // share a timestamp.
                        long timeDiff = nowMillis - lastUpdateMillis;
                        if (timeDiff < 1) timeDiff = 1;
                        double seconds = timeDiff / 1000.0;

                        // A drop in the total is reported as zero speed instead of a negative
                        // rate; for example 3000 new bytes over 1500 ms gives 3000 / 1.5 = 2000
                        // bytes per second.
                        long diffRx = currentRx - previousRx;
                        if (diffRx < 0) diffRx = 0;
                        long rxSpeed = (long) (diffRx / seconds);

                        long diffTx = currentTx - previousTx;
                        if (diffTx < 0) diffTx = 0;
                        long txSpeed = (long) (diffTx / seconds);

                        // Rates and cumulative totals are published together as one TrafficData
                        // per sample.
                        WireGuardTunnel._tunnelStats.setValue(new TrafficData(rxSpeed, txSpeed, currentRx, currentTx));

                        // Only a successful sample moves the baseline, so after a failed sample
                        // the next rate spans the longer interval.
                        previousRx = currentRx;
                        previousTx = currentTx;
                        lastUpdateMillis = nowMillis;
                    } catch (Throwable ignored) {
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interrupt ends polling; otherwise the loop stops only once
                        // WireGuardTunnel.initialized turns false.
                        break;
                    }
                }
                return;
        }
    }
}

package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.briravel.vpn.App;
import com.wireguard.android.backend.GoBackend;

import java.util.Iterator;

public final class DispatchRunnable implements Runnable {
    public final int kind;

    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int receiverField = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 1:
                AndroidComposeView.Companion.a();
                return;
            case 2:
                int appField = App.STABILITY;
                StartupTasks.run();
                return;
            case 3:
                CrashlyticsWorker.c();
                return;
            default:

                long previousRx = 0;
                long previousTx = 0;
                long lastUpdateMillis = System.currentTimeMillis();
                while (WireGuardTunnel.initialized) {
                    try {
                        TunnelBackend mainBackend = (TunnelBackend) WireGuardTunnel.backend.getValue();
                        TunnelRef persistentBuffer = WireGuardTunnel.statsBuffer;
                        GoBackend currentBackend = (GoBackend) mainBackend;
                        BackendStats stats = currentBackend.b(persistentBuffer);

                        long currentRx = 0;
                        long currentTx = 0;

                        Iterator it = stats.peers.values().iterator();
                        while (it.hasNext()) {
                            Object element$iv = it.next();
                            PeerStats ps = (PeerStats) element$iv;
                            currentRx += ps.rxBytes;
                        }

                        Iterator it2 = stats.peers.values().iterator();
                        while (it2.hasNext()) {
                            Object element$iv2 = it2.next();
                            PeerStats ps2 = (PeerStats) element$iv2;
                            currentTx += ps2.txBytes;
                        }

                        long nowMillis = System.currentTimeMillis();

                        long timeDiff = nowMillis - lastUpdateMillis;
                        if (timeDiff < 1) timeDiff = 1;
                        double seconds = ((double) timeDiff) / 1000.0;

                        long diffRx = currentRx - previousRx;
                        if (diffRx < 0) diffRx = 0;
                        long rxSpeed = (long)((double)diffRx / seconds);

                        long diffTx = currentTx - previousTx;
                        if (diffTx < 0) diffTx = 0;
                        long txSpeed = (long)((double)diffTx / seconds);

                        StatsFlow flow = WireGuardTunnel.tunnelStats;
                        TrafficData value = new TrafficData(rxSpeed, txSpeed, currentRx, currentTx);
                        flow.getClass();
                        flow.updateState(null, value);

                        previousRx = currentRx;
                        previousTx = currentTx;
                        lastUpdateMillis = nowMillis;
                    } catch (Throwable ignored) {
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                return;
        }
    }
}

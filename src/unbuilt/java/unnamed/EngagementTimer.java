/*
 * Measures how long a screen stays exposed and reports it through owner as an engagement event.
 * The owner constructor stamps both start and last times from SystemClock.elapsedRealtime;
 * recordEngagement measures from them, logs, fills a bundle with _et, resets startTimeMs, then
 * restarts timeListener through a and b.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

public final class EngagementTimer {
    public final Object host, timeListener;
    public long startTimeMs;
    public long lastTimeMs;

    // Weighted blend: a quarter of the current sample, three quarters of the previous value.
    public static final long mixTimes(EngagementTimer timer, long current, long previous) {
        // Previous 0 passes current through; current 1000 with previous 2000 gives 250 + 500 * 3 =
        // 1750, each quarter truncated first.
        return previous == 0 ? current : ((current / 4) + ((previous / 4) * 3));
    }
    public EngagementTimer() {
        int defaultCapacity = pq1.a;
        this.timeListener = new sl1(6);
        this.host = new sl1(6);
    }
    public EngagementTimer(bs3 owner) {
        this.host = owner;
        this.timeListener = new ns3(this, (sm3) owner.Q, 0);
        sm3 service = (sm3) owner.Q;
        service.d0.getClass();
        this.startTimeMs = SystemClock.elapsedRealtime();
        this.lastTimeMs = this.startTimeMs;
    }

    public final boolean recordEngagement(long nowMs, boolean force, boolean suppressEvent) {
        ua3 timer = (ns3) timeListener;
        bs3 owner = (bs3) host;
        owner.y();
        owner.C();
        sm3 service = (sm3) owner.Q;
        if (service.g()) {
            pl3 property = owner.w().g0;
            service.d0.getClass();
            property.b(System.currentTimeMillis());
        }
        // nowMs must come from the same clock as elapsedRealtime, since it is subtracted from
        // stamps taken with it.
        long elapsedMs = nowMs - startTimeMs;
        // Without force, a gap under 1000 ms, such as start 0 and now 800, returns false and
        // leaves both stamps untouched.
        if (!force && elapsedMs < 1000) {
            owner.zzj().d0.c(elapsedMs, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        // When not suppressed, the reported time becomes the gap since lastTimeMs, which then
        // advances to nowMs; a suppressed call keeps the gap since startTimeMs and sends no _e
        // event.
        if (!suppressEvent) {
            elapsedMs = nowMs - lastTimeMs;
            lastTimeMs = nowMs;
        }
        owner.zzj().d0.c(elapsedMs, "Recording user engagement, ms");
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsedMs);
        boolean disabled = !service.W.L();
        qu3.b0(owner.A().G(disabled), bundle, true);
        if (!suppressEvent) {
            owner.z().d0("auto", "_e", bundle);
        }
        startTimeMs = nowMs;
        timer.a();
        timer.b((Long) xb3.c0.a(null));
        return true;
    }
}

/*
 * A thread whose work is set by which constructor built it. The name-only form runs the timeout
 * watchdog loop for okio async timeouts. The group form lowers its priority and then waits on its
 * own monitor until interrupted.
 */
package unnamed;

import java.util.concurrent.locks.Lock;

import okio.AsyncTimeout$Companion;

public final class WatchdogThread extends Thread {
    public final int kind;

    public WatchdogThread(String str) {
        super(str);
        this.kind = 0;
    }

    public WatchdogThread(ThreadGroup threadGroup, String str) {
        super(threadGroup, str);
        this.kind = 1;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                while (true) {
                    try {
                        while (true) {
                            // The companion lock guards the timeout queue; it is released before
                            // timedOut runs, so callbacks never run while it is held.
                            AsyncTimeout$Companion companion = TimeoutNode.companion;
                            Lock lock = companion.getLock();
                            lock.lock();
                            TimeoutNode timeout;
                            try {
                                timeout = companion.awaitTimeout$okio();
                                // Getting the queue head back is the signal to stop: head is
                                // cleared and run returns.
                                if (timeout == TimeoutNode.head) {
                                    TimeoutNode.head = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // A null result means nothing expired yet, so the loop just waits
                            // again.
                            if (timeout != null) {
                                timeout.timedOut();
                            }
                        }
                    } catch (InterruptedException unused) {
                    }
                }
            default:
                // 19 is Android's lowest thread priority.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            // Only an interrupt ends this wait, after which run returns.
                            wait();
                        }
                    } catch (InterruptedException unused2) {
                    }
                }
                return;
        }
    }
}

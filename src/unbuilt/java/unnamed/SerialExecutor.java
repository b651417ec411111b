/*
 * Runs submitted tasks one at a time on an underlying executor. Each command is wrapped, with this
 * executor, in a TaskRunnable or CommandRunnable and added to the queue. If no task is active,
 * scheduleNext takes the head of the queue, records it as active and hands it on. Only a later
 * scheduleNext call moves past the active task. The mode decides which wrapper is used and whether
 * scheduleNext takes the lock itself.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public Runnable active;
    public final int mode;
    public final Executor executor;
    public final ArrayDeque queue;
    public final Object lock;

    /**
     * Only mode 1 rejects a null executor. Any mode other than 0 follows the mode-1 paths in
     * scheduleNext and execute.
     */
    public SerialExecutor(Executor executor, int i) {
        this.mode = i;
        switch (this.mode) {
            case 1:
                Intrinsics.checkParameter(executor, "executor");
                this.executor = executor;
                this.queue = new ArrayDeque();
                this.lock = new Object();
                return;
            default:
                this.executor = executor;
                this.queue = new ArrayDeque();
                this.lock = new Object();
                return;
        }
    }

    public final void scheduleNext() {
        switch (this.mode) {
            case 0:
                // Mode 0 polls without taking the lock here; the call from execute already holds
                // it.
                Runnable next = (Runnable) this.queue.poll();
                this.active = next;
                // An empty queue leaves active null, so the next execute starts its task
                // immediately.
                if (next != null) {
                    this.executor.execute(next);
                    return;
                }
                return;
            default:
                synchronized (this.lock) {
                    Object poll = this.queue.poll();
                    this.active = (Runnable) poll;
                    if (poll != null) {
                        this.executor.execute(this.active);
                    }
                }
                return;
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(final Runnable runnable) {
        switch (this.mode) {
            case 0:
                synchronized (this.lock) {
                    this.queue.add(new TaskRunnable(4, this, runnable));
                    // Dispatching only while nothing is active keeps at most one task at a time
                    // with the underlying executor; other tasks wait in the queue.
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
            default:
                Intrinsics.checkParameter(runnable, "command");
                synchronized (this.lock) {
                    this.queue.offer(new CommandRunnable(22, runnable, this));
                    if (this.active == null) {
                        scheduleNext();
                    }
                }
                return;
        }
    }
}

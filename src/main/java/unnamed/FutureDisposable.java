/*
 * Adapts a ScheduledFuture to a coroutine DisposableHandle, so that disposing the handle cancels
 * the scheduled task.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import kotlinx.coroutines.DisposableHandle;

public final class FutureDisposable implements DisposableHandle {
    public final ScheduledFuture future;

    public FutureDisposable(ScheduledFuture scheduledFuture) {
        this.future = scheduledFuture;
    }

    @Override // unnamed.DisposableHandle
    public final void dispose() {
        // Passing false means a task that is already running is not interrupted; only a run that
        // has not started is cancelled.
        this.future.cancel(false);
    }

    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + this.future + "]";
    }
}

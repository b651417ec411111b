package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards results to a delegate and shuts the executor down afterwards, even if the delegate throws. */
public final class ExecutorShutdownCallback extends ResultCallback {
    public final ResultCallback delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(final ResultCallback delegate, final ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onFailure(final Throwable t) {
        try {
            this.delegate.onFailure(t);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public final void onResult(final ArgumentList argumentList) {
        try {
            this.delegate.onResult(argumentList);
        } finally {
            this.executor.shutdown();
        }
    }
}

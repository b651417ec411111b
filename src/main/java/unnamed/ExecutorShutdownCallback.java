/*
 * Wraps a MetadataRepoLoaderCallback so that whichever of onLoaded or onFailed fires is passed to
 * the delegate first, and the executor is shut down once the delegate returns. Both paths use the
 * delegate and executor given to the constructor.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards results to a delegate and shuts the executor down afterwards, even if the delegate throws. */
public final class ExecutorShutdownCallback extends MetadataRepoLoaderCallback {
    public final MetadataRepoLoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(final MetadataRepoLoaderCallback delegate, final ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onFailed(final Throwable t) {
        try {
            this.delegate.onFailed(t);
        } finally {
            // In finally, so the executor is shut down even when the delegate throws; that
            // exception still propagates to the caller.
            this.executor.shutdown();
        }
    }

    @Override
    public final void onLoaded(final MetadataRepo metadataRepo) {
        try {
            this.delegate.onLoaded(metadataRepo);
        } finally {
            this.executor.shutdown();
        }
    }
}

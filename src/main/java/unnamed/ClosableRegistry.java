/*
 * Holds a lock object, an insertion-ordered map and set, and a volatile closed flag, plus a static
 * helper that closes one resource.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ClosableRegistry  {
    public final Object lock;

    public final LinkedHashMap entries;

    public final LinkedHashSet seen;

    public volatile boolean closed;

    public ClosableRegistry() {
        this.lock = new Object();
        this.entries = new LinkedHashMap();
        this.seen = new LinkedHashSet();
    }

    /**
     * A null argument does nothing; any Exception from close, checked or not, is rethrown wrapped
     * in a RuntimeException.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}

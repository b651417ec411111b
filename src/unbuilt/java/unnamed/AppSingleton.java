/*
 * Lazily creates one shared AppSingleton through double-checked locking: the volatile field gives
 * a lock-free fast path, and the recheck inside the lock keeps racing threads from each creating
 * one.
 */
package unnamed;

public final class AppSingleton extends BaseSingleton {
    public static volatile AppSingleton instance;
    public static final Options defaultOptions = new Options(1);
    public final Cache cache = new Cache();

    public static AppSingleton getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppSingleton.class) {
            if (instance == null) {
                instance = new AppSingleton();
            }
        }
        return instance;
    }
}

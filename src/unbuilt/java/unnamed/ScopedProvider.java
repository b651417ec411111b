/*
 * Wraps a value source so that the first get calls it exactly once and every later get returns the
 * stored result. It uses double-checked locking on a volatile field with the UNSET sentinel, so a
 * null result is also cached. After the first call the factory reference is dropped.
 */
package unnamed;

public final class ScopedProvider implements ValueProvider {
    public static final Object UNSET = new Object();
    public volatile Listener factory;
    public volatile Object instance;

    /**
     * A provider that is already a ScopedProvider is returned as is, so wrapping twice adds no
     * second layer.
     */
    public static ValueProvider of(Listener listener) {
        if (listener instanceof ScopedProvider) {
            return listener;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.instance = UNSET;
        provider.factory = listener;
        return provider;
    }

    @Override // unnamed.ValueProvider
    public final Object get() {
        // Fast path: once a value is stored, reads take no lock.
        Object result = this.instance;
        if (result == UNSET) {
            synchronized (this) {
                result = this.instance;
                if (result == UNSET) {
                    result = this.factory.get();
                    // If the factory called get on this provider again and that nested call stored
                    // a different result, the dependency is circular and an exception is thrown;
                    // an equal result is accepted.
                    Object stored = this.instance;
                    if (stored != UNSET && stored != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + stored + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    // Dropping the factory lets it be collected; it is never read again because
                    // instance no longer equals UNSET.
                    this.factory = null;
                }
            }
        }
        return result;
    }
}

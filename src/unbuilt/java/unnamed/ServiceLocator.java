package unnamed;

/**
 * Looks up a ProviderFactory by class. hasProvider lets callers check before calling getProvider.
 */
public interface ServiceLocator {
    ProviderFactory getProvider(Class cls);

    boolean hasProvider(Class cls);
}

/*
 * Provides a shared registry that is created lazily. getDefaultInstance uses double-checked
 * locking on the volatile defaultInstance. It calls the static getEmptyRegistry method of
 * RegistryFactory.fullRegistryClass by reflection, and falls back to emptyInstance when that class
 * is null or the call throws. Instances built by the constructor here carry an immutable empty
 * map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class RegistryHolder {
    /**
     * volatile lets the unlocked first check safely see a fully built instance published by
     * another thread.
     */
    public static volatile RegistryHolder defaultInstance;
    public static final RegistryHolder emptyInstance;
    public final Map entries;

    public static RegistryHolder getDefaultInstance() {
        if (RegistryHolder.defaultInstance == null) {
            synchronized (RegistryHolder.class) {
                if (RegistryHolder.defaultInstance == null) {
                    // Prefer the full registry when its class is present, else the empty one.
                    RegistryHolder created = emptyInstance;
                    final Class registryClass = RegistryFactory.fullRegistryClass;
                    if (registryClass != null) {
                        try {
                            // invoke(null) works because the method is static. Any reflection
                            // failure leaves created as emptyInstance.
                            created = (RegistryHolder) registryClass.getDeclaredMethod("getEmptyRegistry").invoke(null);
                        }
                        catch (final Exception ex) {}
                    }
                    RegistryHolder.defaultInstance = created;
                }
            }
        }
        return RegistryHolder.defaultInstance;
    }

    static {
        try {
            // The class lookup is only a probe. A ClassNotFoundException is swallowed, and
            // emptyInstance is created either way.
            Class.forName("androidx.datastore.preferences.protobuf.Extension");
        }
        catch (final ClassNotFoundException ex) {}
        emptyInstance = new RegistryHolder();
    }
    
    public RegistryHolder() {
        this.entries = Collections.EMPTY_MAP;
    }
}

/*
 * Declares creating a ProviderHandle from a Context, a string and a ProviderConfig.
 */
package unnamed;

import android.content.Context;

public interface ProviderFactory {
    ProviderHandle createProvider(Context context, String str, ProviderConfig providerConfig);
}

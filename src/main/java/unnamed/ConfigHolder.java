/*
 * Immutable holder for one Android Configuration reference, kept in a final field.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigHolder {
    public final Configuration config;

    public ConfigHolder(Configuration config) {
        this.config = config;
    }
}

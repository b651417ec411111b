/*
 * Holds one shared SpecConfig built from fixed default arguments.
 */
package unnamed;

public abstract class DefaultSettings {
    public static final SpecConfig defaults = new SpecConfig(15, SharedDefaults.DEFAULT, 2);
}

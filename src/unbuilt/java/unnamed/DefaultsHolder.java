package unnamed;

public abstract class DefaultsHolder {
    /**
     * A single shared instance, created once when the class initializes.
     */
    public static final TaggedHelper taggedHelper = new TaggedHelper(24);

    static {
        // Forces StaticDefault to be initialized together with this class.
        StaticDefault staticDefault = StaticDefault.DEFAULT;
    }
}

package unnamed;

/**
 * Uses the full reflection implementation when it is on the classpath and has the expected type.
 * Otherwise, or if it cannot be created, the base factory is used.
 */
public abstract class ReflectionFactoryHolder {
    public static final BaseReflectionFactory factory;

    static {
        BaseReflectionFactory reflectionFactory = null;
        try {
            Object object = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            if (object instanceof BaseReflectionFactory) {
                reflectionFactory = (BaseReflectionFactory)object;
            }
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
            // fall back to the default factory
        }
        factory = reflectionFactory == null ? new BaseReflectionFactory() : reflectionFactory;
    }

    public static JavaClassReference createKClass(Class jClass) {
        // Returns a new reference on every call.
        return new JavaClassReference(jClass);
    }
}

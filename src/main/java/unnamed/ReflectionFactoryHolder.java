/*
 * Picks the Kotlin reflection factory once, when the class loads. It uses the full implementation
 * if that class can be loaded, instantiated and is a ReflectionFactory, and the plain default
 * factory otherwise.
 */
package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionFactoryHolder {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            Object object = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            if (object instanceof ReflectionFactory) {
                reflectionFactory = (ReflectionFactory)object;
            }
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exception) {
            // fall back to the default factory
        }
        // Null here covers an absent class, a failed instantiation, or an object of the wrong
        // type.
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
    }

    public static ClassReference createKClass(Class jClass) {
        return new ClassReference(jClass);
    }
}

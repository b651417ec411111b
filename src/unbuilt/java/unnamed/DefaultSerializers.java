/*
 * Exposes a fixed array of the primary and secondary built-in serializers.
 */
package unnamed;

public abstract class DefaultSerializers {
   public static final ElementSerializer[] serializers = {BuiltinSerializers.primary, BuiltinSerializers.secondary};
}

/*
 * Serializer for a type with no instances: deserialize and serialize both throw SerialException,
 * and only the descriptor can be used.
 */
package unnamed;

public final class NothingSerializer implements SaverFunction {
   public static final NothingSerializer INSTANCE = new NothingSerializer();
   public static final NothingDescriptor descriptor = NothingDescriptor.INSTANCE;

   @Override
   public final Object deserialize(Closeable2 decoder) {
      throw new SerialException("'kotlin.Nothing' does not have instances");
   }

   @Override
   public final TypeDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(ValueEncoder encoder, Object value) {
      // The cast to Void throws ClassCastException for any non-null value before the
      // SerialException is reached.
      NullChecks.checkParameter((Void) value, "value");
      throw new SerialException("'kotlin.Nothing' cannot be serialized");
   }
}

/*
 * A singleton Comparable whose compareTo rejects a null argument, fails the cast for any other
 * type, and otherwise always returns zero.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ConstantOrder implements Comparable {
   public static final ConstantOrder INSTANCE = new ConstantOrder();

   @Override
   public final int compareTo(Object other) {
      Intrinsics.checkNotNullParameter((ConstantOrder)other, "other");
      return Intrinsics.compare(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }
}

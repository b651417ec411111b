package unnamed;

import androidx.room.AmbiguousColumnResolver$Solution$Companion;

public final class ConstantOrder implements Comparable {
   public static final AmbiguousColumnResolver$Solution$Companion Companion = new AmbiguousColumnResolver$Solution$Companion(null);
   public static final ConstantOrder INSTANCE = new ConstantOrder();

   @Override
   public final int compareTo(Object other) {
      RuntimeChecks.checkParam((ConstantOrder)other, "other");
      // Both sides are the same constant, so any two instances compare equal, giving 0.
      return RuntimeChecks.compareInts(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }
}

/*
 * A value key that wraps one int index and can be passed in a Parcel. Equality and hashCode depend
 * only on the index. toString prints DefaultLazyKey(index=N), and writeToParcel stores only the
 * index.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.foundation.lazy.layout.DefaultLazyKey$Companion;

public final class IndexedLazyKey implements Parcelable {
   public static final Parcelable.Creator<IndexedLazyKey> CREATOR = new SafeParcelCreator(1);
   public static final DefaultLazyKey$Companion Companion = new DefaultLazyKey$Companion(null);
   public final int index;

   public IndexedLazyKey(int index) {
      this.index = index;
   }

   @Override
   public final int describeContents() {
      // Returns zero because no file descriptors or other special contents are written into the
      // parcel.
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IndexedLazyKey)) {
         return false;
      } else {
         IndexedLazyKey that = (IndexedLazyKey)other;
         // Two separate instances built with index 3 are equal and hash the same, so either one
         // finds the same map slot.
         return this.index == that.index;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.index);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("DefaultLazyKey(index=");
      builder.append(this.index);
      builder.append(')');
      return builder.toString();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Only the index is written as a single int, so whatever reads this parcel must consume
      // exactly one int.
      parcel.writeInt(this.index);
   }
}

/*
 * A parcelable id and name pair, written as one headed block in which field 1 holds the id as a
 * 4-byte int and field 2 holds the name string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IdStringParcel extends SafeParcelBase {
   public static final Parcelable.Creator<IdStringParcel> CREATOR = new SafeParcelCreatorSet(4);
   public final int id;
   public final String name;

   public IdStringParcel(int id, String name) {
      this.id = id;
      this.name = name;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      int headerStart = AppContextHolder.beginHeader(out, 20293);
      AppContextHolder.writeFieldHeader(out, 1, 4);
      out.writeInt(this.id);
      AppContextHolder.writeStringField(out, 2, this.name);
      // finishHeader closes the block at the position beginHeader returned, so every field write
      // has to sit between those two calls.
      AppContextHolder.finishHeader(out, headerStart);
   }
}

/*
 * A parcelable holding two nested parcelable values and a boolean, written as a headed block of
 * four fields. Fields 1 and 2 are the nested objects, written with the caller's flags. Field 3 is
 * always the int 1, and field 4 stores the flag as 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairBoolParcel extends SafeParcelBase {
   public static final Parcelable.Creator<PairBoolParcel> CREATOR = new SafeParcelCreator(20);
   public final ParcelPayload first;
   public final ParcelOptions second;
   public final boolean flag;

   public PairBoolParcel(ParcelPayload first, ParcelOptions second, boolean flag) {
      this.first = first;
      this.second = second;
      this.flag = flag;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // beginHeader returns the start position that finishHeader needs to close the block, so all
      // four fields must be written in between.
      int headerStart = AppContextHolder.beginHeader(out, 20293);
      AppContextHolder.writeParcelableField(out, 1, this.first, flags);
      AppContextHolder.writeParcelableField(out, 2, this.second, flags);
      AppContextHolder.writeFieldHeader(out, 3, 4);
      out.writeInt(1);
      AppContextHolder.writeFieldHeader(out, 4, 4);
      out.writeInt(this.flag ? 1 : 0);
      AppContextHolder.finishHeader(out, headerStart);
   }
}

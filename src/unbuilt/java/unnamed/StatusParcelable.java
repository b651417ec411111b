/*
 * Parcelable that holds a version code and an active flag, written as two numbered fields inside
 * one header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusParcelable> CREATOR = new SafeParcelCreator(19);
    public final boolean active;
    public final int versionCode;

    public StatusParcelable(int i, boolean z) {
        this.versionCode = i;
        this.active = z;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here is passed to finishHeader, so both fields must be written
        // between the two calls. The flag is stored as the int 1 or 0.
        int beginHeader = AppContextHolder.beginHeader(parcel, 20293);
        AppContextHolder.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        AppContextHolder.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.active ? 1 : 0);
        AppContextHolder.finishHeader(parcel, beginHeader);
    }
}

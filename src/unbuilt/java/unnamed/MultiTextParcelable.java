/*
 * Makes fourteen optional strings parcelable: each one is written as a separately numbered field
 * inside one header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MultiTextParcelable extends AbstractSafeParcelable {
    /**
     * The creator is built with an argument that selects this type's reading logic. That number
     * has to stay tied to this class.
     */
    public static final Parcelable.Creator<MultiTextParcelable> CREATOR = new SafeParcelCreator(27);
    public final String text1;
    public final String text2;
    public final String text3;
    public final String text4;
    public final String text5;
    public final String text6;
    public final String text7;
    public final String text8;
    public final String text9;
    public final String text10;
    public final String text11;
    public final String text12;
    public final String text13;
    public final String text14;

    /**
     * Stores each string as given, including null, with no checks.
     */
    public MultiTextParcelable(final String text1, final String text2, final String text3, final String text4, final String text5, final String text6, final String text7, final String text8, final String text9, final String text10, final String text11, final String text12, final String text13, final String text14) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // beginHeader returns the block's start position, and finishHeader needs it to close the
        // block. Every field write must therefore happen between these two calls.
        final int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        // Field number n always carries text n, from 1 through 14. Changing a number changes the
        // written layout, and the reading side has to use the same numbering.
        ParcelWriter.writeString(parcel, 1, this.text1);
        ParcelWriter.writeString(parcel, 2, this.text2);
        ParcelWriter.writeString(parcel, 3, this.text3);
        ParcelWriter.writeString(parcel, 4, this.text4);
        ParcelWriter.writeString(parcel, 5, this.text5);
        ParcelWriter.writeString(parcel, 6, this.text6);
        ParcelWriter.writeString(parcel, 7, this.text7);
        ParcelWriter.writeString(parcel, 8, this.text8);
        ParcelWriter.writeString(parcel, 9, this.text9);
        ParcelWriter.writeString(parcel, 10, this.text10);
        ParcelWriter.writeString(parcel, 11, this.text11);
        ParcelWriter.writeString(parcel, 12, this.text12);
        ParcelWriter.writeString(parcel, 13, this.text13);
        ParcelWriter.writeString(parcel, 14, this.text14);
        // Closes the block that beginHeader opened, using the position it returned.
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}

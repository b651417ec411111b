/*
 * Tracks one item view's adapter and layout positions and a flags bitmask that the is-queries
 * test, and also acts as the click listener for a popup menu row. Positions use -1 for unset:
 * offsetPosition moves them while keeping the originals, resetInternal clears them for reuse, and
 * setIsRecyclable keeps a nesting counter that drives the not-recyclable bit. A click maps the row
 * back to an adapter index, offers the matching entry to the SimpleMenuPreference that owns the
 * listener, and closes the popup.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.takisoft.preferencex.SimpleMenuPreference;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListItemViewHolder implements View.OnClickListener {
    public final View itemView;
    public CheckedTextView checkedTextView;
    public MenuPopup dialog;
    /**
     * Bits as tested here: 1 isBound, 2 isUpdated, 4 isInvalid, 8 isRemoved, 16 blocks
     * isRecyclable, 32 isReturnedFromScrap, 128 isIgnored, 256 isTmpDetached; 512 and 1024 are
     * tested directly in toString and getUnmodifiedPayloads.
     */
    public int flags;
    public RecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public WeakReference weakReference;
    public static final List EMPTY_PAYLOADS;
    public int position;
    public int oldPosition;
    public int trackedPosition;
    public int preLayoutPosition;
    public ListItemViewHolder shadowedHolder;
    public ListItemViewHolder unmatchedHolder;
    public final ArrayList unmatchedPayloads;
    public final List payloads;
    /**
     * Number of setIsRecyclable(false) calls not yet balanced by a true call; never left below 0.
     */
    public int recyclableCount;
    public ViewRecycler scrapOwner;
    public boolean changeScrap;
    public int miscFlags;
    public int savedPosition;
    public ListItemViewHolder(View itemView) {
        this.position = -1;
        this.oldPosition = -1;
        this.trackedPosition = -1;
        this.preLayoutPosition = -1;
        this.shadowedHolder = null;
        this.unmatchedHolder = null;
        this.unmatchedPayloads = null;
        this.payloads = null;
        this.recyclableCount = 0;
        this.scrapOwner = null;
        this.changeScrap = false;
        this.miscFlags = 0;
        this.savedPosition = -1;
        // A null itemView is rejected with IllegalArgumentException after the other fields have
        // been initialized.
        if (itemView != null) {
            this.itemView = itemView;
        } else {
            throw new IllegalArgumentException("itemView may not be null");
        }
    }

    public final void addFlags(int flagsToAdd) {
        this.flags |= flagsToAdd;
    }

    public final int getLayoutPosition() {
        // Prefers the pre-layout position once offsetPosition has set it. Example: position 5 with
        // preLayoutPosition -1 gives 5; after offsetPosition(2, false), position is 7 but this
        // method still returns 5.
        return this.preLayoutPosition == -1 ? this.position : this.preLayoutPosition;
    }

    public final List getUnmodifiedPayloads() {
        // With bit 1024 set, or with no unmatched payloads, the shared empty list is returned;
        // otherwise payloads is returned.
        if ((this.flags & 1024) == 0) {
            return this.unmatchedPayloads != null && this.unmatchedPayloads.size() != 0 ? this.payloads : EMPTY_PAYLOADS;
        } else {
            return EMPTY_PAYLOADS;
        }
    }

    public final boolean isBound() {
        return (this.flags & 1) != 0;
    }

    public final boolean isInvalid() {
        return (this.flags & 4) != 0;
    }

    public final boolean isRecyclable() {
        // Recyclable only when bit 16 is clear and the item view reports no transient state.
        if ((this.flags & 16) != 0) {
            return false;
        }
        final Field stateField = ViewStateCompat.stateField;
        return !this.itemView.hasTransientState();
    }

    public final boolean isRemoved() {
        return (this.flags & 8) != 0;
    }

    public final boolean isScrap() {
        return this.scrapOwner != null;
    }

    public final boolean isTmpDetached() {
        return (this.flags & 256) != 0;
    }

    public final boolean isUpdated() {
        return (this.flags & 2) != 0;
    }

    public final void offsetPosition(int offset, boolean applyToPreLayout) {
        // The original positions are captured only on the first offset, so later offsets build on
        // them: offsets of +2 then +3 from position 5 leave oldPosition at 5 and position at 10.
        if (this.oldPosition == -1) {
            this.oldPosition = this.position;
        }

        if (this.preLayoutPosition == -1) {
            this.preLayoutPosition = this.position;
        }

        // Without applyToPreLayout, the pre-layout position keeps its captured value.
        if (applyToPreLayout) {
            this.preLayoutPosition += offset;
        }

        this.position += offset;
        // Marks the layout params' insets dirty; the params must be a RecyclerLayoutParams, or the
        // cast throws.
        if (this.itemView.getLayoutParams() != null) {
            RecyclerLayoutParams layoutParams = (RecyclerLayoutParams)this.itemView.getLayoutParams();
            layoutParams.insetsDirty = true;
        }

    }

    public final void resetInternal() {
        // When RecyclerView.m1 is true, resetting a holder with bit 256 set throws instead of
        // clearing its state.
        if (RecyclerView.m1 && this.isTmpDetached()) {
            throw new IllegalStateException("Attempting to reset temp-detached ViewHolder: " + this + ". ViewHolders should be fully detached before resetting.");
        } else {
            this.flags = 0;
            this.position = -1;
            this.oldPosition = -1;
            this.preLayoutPosition = -1;
            this.recyclableCount = 0;
            this.shadowedHolder = null;
            this.unmatchedHolder = null;
            if (this.unmatchedPayloads != null) {
                this.unmatchedPayloads.clear();
            }

            this.flags &= -1025;
            this.miscFlags = 0;
            this.savedPosition = -1;
            RecyclerView.i(this);
        }
    }

    public final void setIsRecyclable(boolean recyclable) {
        int count;
        // Example: from count 0, false makes it 1 and sets bit 16; a second false makes it 2 with
        // the bit still set; true brings it back to 1, and only the next true, reaching 0, clears
        // bit 16.
        if (recyclable) {
            count = this.recyclableCount - 1;
        } else {
            count = this.recyclableCount + 1;
        }

        this.recyclableCount = count;
        // An unmatched true drives the count to -1. It is clamped to 0, and the method then throws
        // if RecyclerView.m1 is true or logs an error otherwise.
        if (this.recyclableCount < 0) {
            this.recyclableCount = 0;
            count = RecyclerView.m1 ? 1 : 0;
            if (count != 0) {
                throw new RuntimeException("isRecyclable decremented below 0: unmatched pair of setIsRecyable() calls for " + this);
            }

            Log.e("View", "isRecyclable decremented below 0: unmatched pair of setIsRecyable() calls for " + this);
        } else if (!recyclable && this.recyclableCount == 1) {
            this.flags |= 16;
        } else if (recyclable && this.recyclableCount == 0) {
            this.flags &= -17;
        }

        count = RecyclerView.n1 ? 1 : 0;
        if (count != 0) {
            this.toString();
        }

    }

    public final boolean isIgnored() {
        return (this.flags & 128) != 0;
    }

    public final boolean isReturnedFromScrap() {
        return (this.flags & 32) != 0;
    }

    @Override
    public final void onClick(View view) {
        MenuItemClickListener listener = this.dialog.itemClickListener;
        // -1 means no usable adapter position; the preference is updated only for a real index.
        int adapterPosition = -1;
        if (listener != null) {
            if (this.adapter != null && this.recyclerView != null) {
                RecyclerAdapter currentAdapter = this.recyclerView.getAdapter();
                if (currentAdapter != null) {
                    adapterPosition = this.recyclerView.F(this);
                    // The index from recyclerView.F is dropped when it is -1, or when the recycler
                    // view's current adapter is not the one held in this holder's adapter field.
                    if (adapterPosition == -1 || this.adapter != currentAdapter) {
                        adapterPosition = -1;
                    }
                }
            } else {
                adapterPosition = -1;
            }

            if (adapterPosition != -1) {
                ListPreference preference = (SimpleMenuPreference)listener.owner;
                String value = preference.Y[adapterPosition].toString();
                // callChangeListener lets the preference's change listener veto the new value;
                // setValue runs only if the listener accepts it.
                if (preference.callChangeListener(value)) {
                    preference.setValue(value);
                }
            }
        }

        // The popup is dismissed after every click while it is showing, whether or not a value was
        // applied.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final String toString() {
        // Anonymous subclasses are labelled ViewHolder; the rest of the text lists the positions
        // and one word for each state that is set.
        String className = this.getClass().isAnonymousClass() ? "ViewHolder" : this.getClass().getSimpleName();
        StringBuilder builder = new StringBuilder(className + "{" + Integer.toHexString(this.hashCode()) + " position=" + this.position + " id=-1, oldPos=" + this.oldPosition + ", pLpos:" + this.preLayoutPosition);
        if (this.isScrap()) {
            builder.append(" scrap ").append(this.changeScrap ? "[changeScrap]" : "[attachedScrap]");
        }

        if (this.isInvalid()) {
            builder.append(" invalid");
        }

        if (!this.isBound()) {
            builder.append(" unbound");
        }

        if ((this.flags & 2) != 0) {
            builder.append(" update");
        }

        if (this.isRemoved()) {
            builder.append(" removed");
        }

        if (this.isIgnored()) {
            builder.append(" ignored");
        }

        if (this.isTmpDetached()) {
            builder.append(" tmpDetached");
        }

        if (!this.isRecyclable()) {
            builder.append(" not recyclable(" + this.recyclableCount + ")");
        }

        if ((this.flags & 512) != 0 || this.isInvalid()) {
            builder.append(" undefined adapter position");
        }

        if (this.itemView.getParent() == null) {
            builder.append(" no parent");
        }

        builder.append("}");
        return builder.toString();
    }

    static {
        EMPTY_PAYLOADS = Collections.EMPTY_LIST;
    }
}

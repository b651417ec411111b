package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {

    public final PopupMenu popupMenu;

    public PopupDataObserver(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public final void onChanged() {
        PopupMenu popupMenu = this.popupMenu;
        // Only a popup that is already showing is re-shown, so a data change never opens a hidden
        // one.
        if (popupMenu.popupWindow.isShowing()) {
            popupMenu.show();
        }
    }

    @Override
    public final void onInvalidated() {
        // Dismisses whether or not the popup is showing.
        this.popupMenu.dismiss();
    }
}

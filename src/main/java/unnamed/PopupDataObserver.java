/*
 * Ties a ListPopupWindow to adapter data: a change while the popup is showing calls show() again
 * to refresh it, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupDataObserver extends DataSetObserver {

    public final ListPopupWindow popupMenu;

    public PopupDataObserver(ListPopupWindow popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public final void onChanged() {
        if (popupMenu.isShowing()) {
            popupMenu.show();
        }
    }

    @Override
    public final void onInvalidated() {
        this.popupMenu.dismiss();
    }
}

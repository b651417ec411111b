/*
 * Records the left and top of a list item's view, relative to its parent, at the moment capture is
 * called.
 */
package unnamed;

import android.view.View;

// Lưu vị trí view.
public final class ViewPositionSnapshot {
    public int top;
    public int left;

    public final void capture(ListItemViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        this.left = itemView.getLeft();
        this.top = itemView.getTop();
        itemView.getRight();
        itemView.getBottom();
    }
}

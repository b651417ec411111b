/*
 * An immutable value describing a selection handle: which handle it is, its packed Offset
 * position, an anchor code and a visibility flag. equals, hashCode and toString each cover all
 * four fields.
 */
package unnamed;

import androidx.compose.ui.geometry.Offset;

public final class SelectionHandleInfo {
    public final HandleType handle;
    public final long position;
    public final int anchor;
    public final boolean visible;

    public SelectionHandleInfo(HandleType handle, long j, int i, boolean z) {
        this.handle = handle;
        this.position = j;
        this.anchor = i;
        this.visible = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionHandleInfo)) {
            return false;
        }
        SelectionHandleInfo selectionHandleInfo = (SelectionHandleInfo) obj;
        // The position is compared through Offset.equals_impl0 because it is an Offset packed into
        // a long.
        return this.handle == selectionHandleInfo.handle && Offset.equals_impl0(this.position, selectionHandleInfo.position) && this.anchor == selectionHandleInfo.anchor && this.visible == selectionHandleInfo.visible;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain, ((handle*31 + position)*31 + anchor)*31 + visible.
        return Boolean.hashCode(this.visible) + ((ComposeUtils.hashOf(this.anchor) + ((Offset.hashCode_impl(this.position) + (this.handle.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("SelectionHandleInfo(handle=");
        m.append(this.handle);
        m.append(", position=");
        m.append((Object) Offset.toString_impl(this.position));
        m.append(", anchor=");
        int i = this.anchor;
        // Anchor 1 prints as Left, 2 as Middle and 3 as Right; any other value prints as "null".
        m.append(i != 1 ? i != 2 ? i != 3 ? "null" : "Right" : "Middle" : "Left");
        m.append(", visible=");
        return StringUtils.appendAndClose(m, this.visible, ')');
    }
}

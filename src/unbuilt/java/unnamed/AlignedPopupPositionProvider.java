/*
 * Places a popup relative to its anchor. The result is the anchor's top-left corner, plus an
 * offset taken from a provider, plus a shift that comes from aligning the popup content. When the
 * provider returns an unspecified offset, the offset used on the previous call is reused, starting
 * from zero.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.IntRect;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.PopupPositionProvider;

public final class AlignedPopupPositionProvider implements PopupPositionProvider {
    public final Alignment alignment;
    public final OffsetProvider anchorOffsetProvider;
    public long lastOffset;

    public AlignedPopupPositionProvider(Alignment alignment, OffsetProvider anchorOffsetProvider) {
        this.alignment = alignment;
        this.anchorOffsetProvider = anchorOffsetProvider;
        this.lastOffset = Offset.Companion.getZero_F1C5BW0();
    }

    @Override
    public final long calculatePosition_llwVHH4(IntRect anchorBounds, long windowSize,
                                                LayoutDirection layoutDirection, long popupContentSize) {
        long offset = this.anchorOffsetProvider.currentOffset();
        if (!OffsetKt.isSpecified_k_4lQ0M(offset)) {
            offset = this.lastOffset;
        }

        this.lastOffset = offset;
        // Aligning the content size within a zero size yields a shift that moves the chosen
        // alignment point to the origin, e.g. centering a 100x40 popup gives (-50, -20).
        long alignmentSize = IntSize.Companion.getZero_YbymL2g();
        long alignedOffset = this.alignment.align_KFBX0sM(popupContentSize, alignmentSize, layoutDirection);
        // For example, an anchor at (10, 20), an offset of (5.4, 0) rounded to (5, 0) and a shift
        // of (-50, -20) give (-35, 0).
        return IntOffset.plus_qkQi6aY(
                IntOffset.plus_qkQi6aY(anchorBounds.getTopLeft_nOcc_ac(), IntOffsetKt.round_k_4lQ0M(offset)),
                alignedOffset);
    }
}

/*
 * Result of measuring one line of items: it holds the measured items, their main-axis arrangement
 * and spans, and the largest cross size. place() then positions each item at the arrangement entry
 * for its starting slot.
 */
package unnamed;

import java.util.List;

public final class LayoutMeasureResult {
    public final int totalSize;
    public final MeasuredItem[] placeables;
    public final ValuePair arrangement;
    public final List weights;
    public final int spacing;
    public final int maxCrossSize;
    public final int sizeWithSpacing;

    public LayoutMeasureResult(int totalSize, MeasuredItem[] placeables, ValuePair arrangement, List weights, int spacing) {
        this.totalSize = totalSize;
        this.placeables = placeables;
        this.arrangement = arrangement;
        this.weights = weights;
        this.spacing = spacing;
        // The line's cross size is the largest item cross size; with no items it stays 0.
        int max = 0;
        for (MeasuredItem item : placeables) {
            max = Math.max(max, item.crossAxisSize);
        }
        this.maxCrossSize = max;
        int size = max + spacing;
        // Clamped at zero so a negative spacing larger than the cross size cannot give a negative
        // size. For example, max 10 and spacing -15 give 0.
        this.sizeWithSpacing = size >= 0 ? size : 0;
    }

    public final MeasuredItem[] place(int mainAxisLayoutSize, int crossAxisOffset, int mainAxisOffset) {
        int itemIndex = 0;
        int slot = 0;
        for (MeasuredItem item : this.placeables) {
            // Each item covers span slots, so slot is the running sum of earlier spans: spans 2
            // and 1 put the second item at slot 2. weights needs one entry per item.
            int span = (int) ((ItemSpan) this.weights.get(itemIndex)).packedValue;
            item.position(mainAxisLayoutSize, ((int[]) this.arrangement.second)[slot], crossAxisOffset, mainAxisOffset, this.totalSize, slot);
            slot += span;
            itemIndex++;
        }
        return this.placeables;
    }
}

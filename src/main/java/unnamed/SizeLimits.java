/*
 * Shared Compose size constants in dp, plus an inclusive integer range check.
 */
package unnamed;

import androidx.compose.ui.unit.DpKt;

import kotlin.ranges.IntRange;

public abstract class SizeLimits {
    public static final float maxSize = DpKt.getDp(2500);
    public static final float mediumSize = DpKt.getDp(1500);
    public static final float minSize = DpKt.getDp(50);

    /**
     * Inclusive at both ends: for range 1..5, values 1 and 5 pass while 0 and 6 fail.
     */
    public static final boolean isInRange(IntRange range, int value) {
        int first = range.getFirst();
        return value <= range.getLast() && first <= value;
    }
}

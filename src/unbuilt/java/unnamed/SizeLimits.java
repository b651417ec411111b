package unnamed;

import androidx.compose.ui.unit.Dp;

public abstract class SizeLimits {
    public static final float maxSize = Dp.constructor_impl(2500);
    public static final float mediumSize = Dp.constructor_impl(1500);
    public static final float minSize = Dp.constructor_impl(50);

    public static final boolean isInRange(IndexRange $this$isInRange, int value) {
        int first = $this$isInRange.getFirst();
        return value <= $this$isInRange.getLast() && first <= value;
    }
}

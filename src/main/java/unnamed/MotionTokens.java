package unnamed;

import androidx.compose.animation.core.CubicBezierEasing;

public abstract class MotionTokens {

    public static final CubicBezierEasing ACCELERATE_EASING;

    public static final CubicBezierEasing DECELERATE_EASING;

    public static final CubicBezierEasing STANDARD_EASING;

    static {
        // Control points are (x1, y1, x2, y2). The curve always runs from (0,0) to (1,1).
        STANDARD_EASING = new CubicBezierEasing(0.4F, 0F, 0.2F, 1F);
        DECELERATE_EASING = new CubicBezierEasing(0F, 0F, 0.2F, 1F);
        ACCELERATE_EASING = new CubicBezierEasing(0.4F, 0F, 1F, 1F);
    }
}

package unnamed;

import androidx.compose.animation.core.CubicBezierEasing;

public abstract class MotionTokens {

    public static final CubicBezierEasing ACCELERATE_EASING;

    public static final CubicBezierEasing DECELERATE_EASING;

    public static final CubicBezierEasing STANDARD_EASING;

    static {
        // Control points are (x1, y1, x2, y2). The curve always runs from (0,0) to (1,1), so 0 and
        // 1 are reused.
        float f10 = 1;
        float f11 = 0;
        STANDARD_EASING = new CubicBezierEasing(0.4F, f11, 0.2F, f10);
        DECELERATE_EASING = new CubicBezierEasing(f11, f11, 0.2F, f10);
        ACCELERATE_EASING = new CubicBezierEasing(0.4F, f11, f10, f10);
    }
}

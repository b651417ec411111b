/*
 * Builds enter and exit animations for content transitions from shared spring specs and alignment
 * helpers. The static block prepares a ValueConverter and three springs, all built with the first
 * argument 400.0f. The factory methods wrap a size-change, fade or slide spec in a
 * TransitionSpecData, then in an EnterAnimation or ExitAnimation. Methods taking an int n read it
 * as a bitmask: when bit 0x1 is set, the passed spec is ignored and a default spring is built in
 * its place.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.IntSizeKt;

public abstract class ContentTransitions
{
    public static final SpringAnimationSpec sizeSpringDefault;
    public static final ValueConverter offsetSpec;
    public static final SpringAnimationSpec sizeSpring;
    public static final SpringAnimationSpec offsetSpring;

    static {
        final ConversionFunction toVector = ConversionFunction.TO_VECTOR;
        final ConversionFunction fromVector = ConversionFunction.FROM_VECTOR;
        final ValueConverter defaultConverter = DefaultConverters.floatConverter;
        offsetSpec = new ValueConverter(toVector, fromVector);
        sizeSpring = StateUtils.spring(400.0f, null, 5);
        final IntOffset.Companion companion = IntOffset.Companion;
        final Object thresholds = ThresholdDefaults.INSTANCE;
        // offsetSpring passes a boxed IntOffset(1, 1) and 1 where sizeSpring passes null and 5;
        // sizeSpringDefault below uses a boxed IntSize(1, 1) with 1.
        offsetSpring = StateUtils.spring(400.0f, IntOffset.box_impl(IntOffsetKt.IntOffset(1, 1)), 1);
        final IntSize.Companion companion2 = IntSize.Companion;
        sizeSpringDefault = StateUtils.spring(400.0f, IntSize.box_impl(IntSizeKt.IntSize(1, 1)), 1);
    }

    public static final EnterAnimation createTransition(final AnimationSpecBase animationSpec, final Callback callback, final Alignment alignment) {
        return new EnterAnimation(new TransitionSpecData(null, null, new SizeChange(animationSpec, callback, alignment), null, null, 59));
    }

    public static final ExitAnimation createExitTransition(final AnimationSpecBase animationSpec, final Callback callback, final Alignment alignment) {
        return new ExitAnimation(new TransitionSpecData(null, null, new SizeChange(animationSpec, callback, alignment), null, null, 59));
    }

    /**
     * Maps a horizontal alignment to a full alignment centered vertically: Start gives
     * CenterStart, End gives CenterEnd, and any other value gives Center.
     */
    public static final Alignment horizontalAlignment(final Alignment.Horizontal horizontal) {
        final Alignment.Companion companion = Alignment.Companion;
        if (NullChecks.areEqual(horizontal, companion.getStart())) {
            return companion.getCenterStart();
        }
        if (NullChecks.areEqual(horizontal, companion.getEnd())) {
            return companion.getCenterEnd();
        }
        return companion.getCenter();
    }

    /**
     * Same mapping on the vertical axis: Top gives TopCenter, Bottom gives BottomCenter, and
     * anything else gives Center.
     */
    public static final Alignment verticalAlignment(final Alignment.Vertical vertical) {
        final Alignment.Companion companion = Alignment.Companion;
        if (NullChecks.areEqual(vertical, companion.getTop())) {
            return companion.getTopCenter();
        }
        if (NullChecks.areEqual(vertical, companion.getBottom())) {
            return companion.getBottomCenter();
        }
        return companion.getCenter();
    }

    public static EnterAnimation slideInFromBottom(final ConfiguredAnimationSpec spec, final int n) {
        AnimationSpecBase animationSpec = spec;
        // Bit 0x1 replaces the spec with a new spring built from a boxed IntSize(1, 1), the same
        // arguments sizeSpringDefault uses.
        if ((n & 0x1) != 0x0) {
            final IntSize.Companion companion = IntSize.Companion;
            final Object thresholds = ThresholdDefaults.INSTANCE;
            animationSpec = StateUtils.spring(400.0f, IntSize.box_impl(IntSizeKt.IntSize(1, 1)), 1);
        }
        // verticalAlignment(Bottom) resolves to BottomCenter, which becomes the size change's
        // alignment.
        final Alignment alignment = verticalAlignment(Alignment.Companion.getBottom());
        return createTransition(animationSpec, new ExpandSizeFunction(1), alignment);
    }

    public static EnterAnimation fadeIn(final ConfiguredAnimationSpec spec, final int n) {
        AnimationSpecBase animationSpec = spec;
        if ((n & 0x1) != 0x0) {
            animationSpec = StateUtils.spring(400.0f, null, 5);
        }
        float initialAlpha;
        // Bit 0x2 sets the starting alpha to 0 instead of 0.6. For example, n = 3 gives the
        // default spring and alpha 0, n = 1 gives the default spring and alpha 0.6, and n = 0
        // keeps spec with alpha 0.6.
        if ((n & 0x2) != 0x0) {
            initialAlpha = 0.0f;
        } else {
            initialAlpha = 0.6f;
        }
        return new EnterAnimation(new TransitionSpecData(new FadeSpec(initialAlpha, animationSpec), null, null, null, null, 62));
    }

    public static ExitAnimation transparentFade(final ConfiguredAnimationSpec spec, final int n) {
        AnimationSpecBase animationSpec = spec;
        if ((n & 0x1) != 0x0) {
            animationSpec = StateUtils.spring(400.0f, null, 5);
        }
        // Unlike fadeIn, the alpha passed to FadeSpec is always 0, whatever n is.
        return new ExitAnimation(new TransitionSpecData(new FadeSpec(0.0f, animationSpec), null, null, null, null, 62));
    }

    public static ExitAnimation slideOutToBottom(final ConfiguredAnimationSpec spec, final int n) {
        AnimationSpecBase animationSpec = spec;
        if ((n & 0x1) != 0x0) {
            final IntSize.Companion companion = IntSize.Companion;
            final Object thresholds = ThresholdDefaults.INSTANCE;
            animationSpec = StateUtils.spring(400.0f, IntSize.box_impl(IntSizeKt.IntSize(1, 1)), 1);
        }
        final Alignment alignment = verticalAlignment(Alignment.Companion.getBottom());
        // Mirrors slideInFromBottom, but uses ShrinkSizeFunction(1) and returns an ExitAnimation.
        return createExitTransition(animationSpec, new ShrinkSizeFunction(1), alignment);
    }

    public static final EnterAnimation sizeTransition(final AnimationSpecBase animationSpec, final Callback callback) {
        return new EnterAnimation(new TransitionSpecData(null, new SlideSpec(animationSpec, new SlideOffsetFunction(callback, 0)), null, null, null, 61));
    }

    /**
     * Takes no spec: it always builds a fresh spring with a boxed IntOffset(1, 1), and it passes 1
     * to SlideOffsetFunction where sizeTransition passes 0.
     */
    public static ExitAnimation offsetTransition(final Callback callback) {
        final IntOffset.Companion companion = IntOffset.Companion;
        final Object thresholds = ThresholdDefaults.INSTANCE;
        final SpringAnimationSpec spring = StateUtils.spring(400.0f, IntOffset.box_impl(IntOffsetKt.IntOffset(1, 1)), 1);
        return new ExitAnimation(new TransitionSpecData(null, new SlideSpec(spring, new SlideOffsetFunction(callback, 1)), null, null, null, 61));
    }
}

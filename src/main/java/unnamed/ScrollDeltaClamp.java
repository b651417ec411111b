/*
 * Per-frame callback for a scroll animation that feeds the animated value into a ScrollScope and
 * keeps it within a limit. The shared FloatRef holds how far has been scrolled so far, so each
 * frame scrolls only the difference from the previous frame. The animation is cancelled once the
 * scroll scope consumes less than asked or the limit has been hit.
 */
package unnamed;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.gestures.ScrollScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.FloatRef;

public final class ScrollDeltaClamp extends Lambda implements Function1 {
    public final float limit;
    public final FloatRef state;
    public final ScrollScope scrollScope;

    public ScrollDeltaClamp(float limit, FloatRef state, ScrollScope scrollScope) {
        super(1);
        this.limit = limit;
        this.state = state;
        this.scrollScope = scrollScope;
    }

    @Override
    public final Object invoke(Object obj) {
        AnimationScope scope = (AnimationScope) obj;
        float clamped = 0.0f;
        // The sign of limit picks the direction: a positive limit caps from above, a negative one
        // from below, and zero keeps clamped at 0. For example, limit 100 and value 120 give 100.
        if (this.limit > 0.0f) {
            clamped = ((Number) scope.getValue()).floatValue() > this.limit ? this.limit : ((Number) scope.getValue()).floatValue();
        } else if (this.limit < 0.0f) {
            clamped = ((Number) scope.getValue()).floatValue() < this.limit ? this.limit : ((Number) scope.getValue()).floatValue();
        }
        float last = this.state.element;
        float delta = clamped - last;
        float consumed = this.scrollScope.scrollBy(delta);
        if (delta != consumed || clamped != ((Number) scope.getValue()).floatValue()) {
            scope.cancelAnimation();
        }
        this.state.element += delta;
        return Unit.INSTANCE;
    }
}

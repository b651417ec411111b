/*
 * Describes something that can scroll: it takes raw deltas, reports whether a scroll is running,
 * and runs suspending scroll blocks under a mutate priority.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface Scrollable {
    /**
     * Both direction checks report true unless an implementation overrides them.
     */
    default boolean getCanScrollBackward() {
        return true;
    }

    default boolean getCanScrollForward() {
        return true;
    }

    float dispatchRawDelta(float delta);

    boolean isScrollInProgress();

    Object scroll(MutatePriority mutatePriority, Function2 block, Continuation continuation);
}

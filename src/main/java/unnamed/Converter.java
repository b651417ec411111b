/*
 * Declares one conversion from a two-way converter to a vectorized animation spec.
 */
package unnamed;

import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedAnimationSpec;

public interface Converter {
    VectorizedAnimationSpec convert(TwoWayConverter encodedValue);
}

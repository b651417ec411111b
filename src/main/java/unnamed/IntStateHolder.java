/*
 * Holds one snapshot-backed integer state that starts at 0.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

public final class IntStateHolder {
    public final MutableIntState count = SnapshotIntStateKt.mutableIntStateOf(0);
}

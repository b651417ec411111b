/*
 * Mutable record tying a key and value to an owner and a slot number, with a composable lambda
 * field that stays null until assigned.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambda;

public final class LambdaEntry {
    public final LambdaOwner owner;
    public final Object key;
    public final Object value;
    public int slot;
    public ComposableLambda composable;

    public LambdaEntry(LambdaOwner owner, int slot, Object key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.slot = slot;
    }
}

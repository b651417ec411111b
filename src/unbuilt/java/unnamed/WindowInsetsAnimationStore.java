/*
 * Keeps a SlotState for each int key in a SparseArray, along with a count and a listener set.
 * getOrCreateState returns the state stored for a key, creating and storing a new one on first use
 * so later calls return the same object.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class WindowInsetsAnimationStore {
    public int count;
    public Set listeners;
    public SparseArray states;

    public final SlotState getOrCreateState(int key) {
        SparseArray sparseArray = this.states;
        SlotState state = (SlotState) sparseArray.get(key);
        if (state == null) {
            state = new SlotState();
            sparseArray.put(key, state);
        }
        return state;
    }
}

/*
 * Stores objects in slots addressed by an integer index, backed by an atomic reference array. A
 * write past the end copies everything into a larger array that replaces the old one. A read past
 * the end returns null instead of throwing, so an unset slot and an out-of-range slot look the
 * same to callers.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ExpandableSlotArray {
    /**
     * Swapped for a new array when the array grows; volatile so that readers pick up the
     * replacement once it is assigned.
     */
    private volatile AtomicReferenceArray<Object> array;

    public ExpandableSlotArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final int getSize() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array = this.array;
        if (index < array.length()) {
            return array.get(index);
        }
        return null;
    }

    // Grows the array (at least doubling) when the index is out of range.
    public final void set(int index, Object element) {
        AtomicReferenceArray<Object> array = this.array;
        int length = array.length();
        if (index < length) {
            array.set(index, element);
            return;
        }
        // With length 4 and index 9, required is 10 and doubled is 8, so the new array has 10
        // slots. With index 5 it gets 8 slots. With length 0, doubled is 0, so the size is index +
        // 1.
        int required = index + 1;
        int doubled = length * 2;
        AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(required < doubled ? doubled : required);
        for (int i = 0; i < length; i++) {
            grown.set(i, array.get(i));
        }
        grown.set(index, element);
        this.array = grown;
    }
}

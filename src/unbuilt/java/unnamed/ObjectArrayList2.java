/*
 * Array-backed list in which only the first size slots of elements are live. Each mutating method
 * calls b() before touching the array, then increments modCount. A full array grows to about one
 * and a half times its size plus one. EMPTY is a shared zero-length instance with Q set to false.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList2 extends n0 implements RandomAccess {

    public static final ObjectArrayList2 EMPTY;
    public Object[] elements;
    public int size;

    static {
        ObjectArrayList2 list = new ObjectArrayList2(new Object[0], 0);
        EMPTY = list;
        list.Q = false;
    }

    public ObjectArrayList2(Object[] array, int size) {
        this.elements = array;
        this.size = size;
    }

    @Override
    public final boolean add(Object element) {
        b();
        int size = this.size;
        Object[] elements = this.elements;
        // A full array grows to size*3/2+1, e.g. 0 → 1, 4 → 7, 10 → 16, so adding to a zero-length
        // array still works.
        if (size == elements.length) {
            elements = Arrays.copyOf(elements, (size * 3) / 2 + 1);
        }
        elements[size] = element;
        this.elements = elements;
        this.size++;
        super.modCount++;
        return true;
    }

    /**
     * Returns a new list holding a copy of the elements in an array of the requested length. E.g.
     * length 8 on a 3-element list gives an array of 8 with 3 live items. A length below the
     * current size throws.
     */
    @Override
    public final lz0 c(int size) {
        if (size >= this.size) {
            return new ObjectArrayList2(Arrays.copyOf(this.elements, size), this.size);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Valid range is 0 to size-1; slots past size are rejected even though the array holds them.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(ComposeNodeHelper.intBuilder(index, "Index:", ", Size:").append(this.size).toString());
        }
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return this.elements[index];
    }

    @Override
    public final Object remove(int index) {
        b();
        checkIndex(index);
        Object[] elements = this.elements;
        Object removed = elements[index];
        int size = this.size;
        // Removing the last element needs no shift; otherwise the tail moves one slot left.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        this.size--;
        super.modCount++;
        return removed;
    }

    @Override
    public final Object set(int index, Object element) {
        b();
        checkIndex(index);
        Object[] elements = this.elements;
        Object old = elements[index];
        this.elements[index] = element;
        // Size is unchanged, but modCount still increases.
        super.modCount++;
        return old;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final void add(int index, Object element) {
        b();
        // index may equal size, which appends.
        if (index < 0 || index > this.size) {
            throw new IndexOutOfBoundsException(ComposeNodeHelper.intBuilder(index, "Index:", ", Size:").append(this.size).toString());
        }
        int size = this.size;
        Object[] elements = this.elements;
        // With spare room the tail shifts right in place. When full, a larger array is built,
        // copying the parts before and after the gap. E.g. size 4 and capacity 4 with add(1, x)
        // gives length 7 with x at index 1.
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            Object[] newArray = new Object[(size * 3) / 2 + 1];
            System.arraycopy(elements, 0, newArray, 0, index);
            System.arraycopy(this.elements, index, newArray, index + 1, this.size - index);
            this.elements = newArray;
        }
        this.elements[index] = element;
        this.size++;
        super.modCount++;
    }
}

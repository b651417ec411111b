/*
 * A read-only list over the first length slots of an array, with its offset always 0. get enforces
 * the length bound and rejects null slots.
 */
package unnamed;

import java.util.Objects;

public final class UnmodifiableArrayList extends ImmutableListBase {
    /**
     * A shared empty instance backed by a zero-length array.
     */
    public static final UnmodifiableArrayList EMPTY = new UnmodifiableArrayList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public UnmodifiableArrayList(Object[] objArr, int i) {
        super(1);
        this.elements = objArr;
        this.length = i;
    }

    @Override
    public Object get(int i) {
        // The bound is length, not the array size, so slots past length are never visible; a null
        // slot makes get throw.
        IndexChecks.checkIndex(i, this.length);
        Object element = this.elements[i];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public Object[] internalArray() {
        // Returns the backing array itself, so writes to it change what the list shows.
        return this.elements;
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public int elementCount() {
        return this.length;
    }

    @Override
    public int copyInto(Object[] objArr) {
        // Copies the first length elements to the start of the target, which must hold at least
        // that many, and returns the count.
        System.arraycopy(this.elements, 0, objArr, 0, this.length);
        return this.length;
    }
}

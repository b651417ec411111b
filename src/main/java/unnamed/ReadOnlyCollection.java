/*
 * Provides a base for collections that cannot change: every mutator is final and throws
 * UnsupportedOperationException for any mode, while reads come from AbstractCollection and the
 * subclass. Subclasses supply size(), iteration and finishArray, which fills a caller's array.
 * toArray either sizes that array first, or copies a slice straight out of getBackingArray between
 * getStart and getEnd when a backing array exists. The mode field only decides which shared empty
 * array toArray() starts from.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ReadOnlyCollection extends AbstractCollection implements Serializable {
    /**
     * Set once in the constructor; only toArray() behaves differently on it, picking EMPTY for 0
     * and EMPTY_ALT otherwise.
     */
    public final int mode;

    public ReadOnlyCollection(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean add(Object object) {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Only read when getBackingArray returns non-null, so a subclass that returns an array must
     * also override getEnd and getStart.
     */
    public int getEnd() {
        throw new UnsupportedOperationException();
    }

    /**
     * toArray calls this with an array of at least size() slots and ignores the int it returns.
     */
    public abstract int finishArray(Object[] objArr);

    public int getStart() {
        throw new UnsupportedOperationException();
    }

    public Object[] getBackingArray() {
        return null;
    }

    @Override
    public final boolean remove(Object object) {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final Spliterator spliterator() {
        // 1296 = IMMUTABLE | NONNULL | ORDERED
        switch (mode) {
            case 0:
                return Spliterators.spliterator(this, 1296);
            default:
                return Spliterators.spliterator(this, 1296);
        }
    }

    @Override
    public final Object[] toArray() {
        switch (mode) {
            case 0:
                // A zero-length seed makes toArray(Object[]) allocate a new Object[] of size()
                // slots; for an empty collection the shared EMPTY array itself is returned.
                return toArray(EMPTY);
            default:
                return toArray(EMPTY_ALT);
        }
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        switch (mode) {
            case 0:
                // A null argument throws NullPointerException here before any work.
                objArr.getClass();
                int size = size();
                int length = objArr.length;
                if (length < size) {
                    Object[] backingArray = getBackingArray();
                    if (backingArray != null) {
                        // Returns a range copy typed like the argument and skips finishArray;
                        // start 2 and end 5 give three elements.
                        return Arrays.copyOfRange(backingArray, getStart(), getEnd(), objArr.getClass());
                    }
                    if (length != 0) {
                        // Shrinking to zero first means the next copy holds only nulls of the
                        // argument's component type, not the caller's old elements.
                        objArr = Arrays.copyOf(objArr, 0);
                    }
                    objArr = Arrays.copyOf(objArr, size);
                } else if (length > size) {
                    // Marks the end of the elements in a longer array: size 3 in a 5-slot array
                    // sets slot 3 to null and leaves slot 4 as it was.
                    objArr[size] = null;
                }
                finishArray(objArr);
                return objArr;
            default:
                objArr.getClass();
                int size2 = size();
                int length2 = objArr.length;
                if (length2 < size2) {
                    Object[] backingArray2 = getBackingArray();
                    if (backingArray2 != null) {
                        return Arrays.copyOfRange(backingArray2, getStart(), getEnd(), objArr.getClass());
                    }
                    if (length2 != 0) {
                        objArr = Arrays.copyOf(objArr, 0);
                    }
                    objArr = Arrays.copyOf(objArr, size2);
                } else if (length2 > size2) {
                    objArr[size2] = null;
                }
                finishArray(objArr);
                return objArr;
        }
    }

    public static final Object[] EMPTY = new Object[0];
    public static final Object[] EMPTY_ALT = new Object[0];
}

package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

/**
 * An array-backed list; when full, its array grows to half its size plus one more.
 */

public final class SimpleArrayList extends MutableListBase implements RandomAccess {
	public Object[] elements;
	/** The current size. */
	public int count;

	/** Creates a new array list backed by the given array, of which the first {@code size} entries are in use.
	 *
	 * @param elements the array that will be used to back this array list.
	 */
	public SimpleArrayList(final Object[] elements, final int size) {
		// The array is kept, not copied; size must not exceed its length.
		this.elements = elements;
		this.count = size;
	}

	/** Returns a copy of this list backed by an array of the given capacity.
	 *
	 * @param capacity the capacity of the copy; must not be smaller than the size.
	 * @return the new array list.
	 */
	@Override
	public ResizableList withCapacity(final int capacity) {
		// A smaller capacity would drop elements, so it is refused.
		if (capacity < count) throw new IllegalArgumentException();
		final Object[] t = Arrays.copyOf(elements, capacity);
		// Only the count is carried over; the copy gets a new modCount.
		return new SimpleArrayList(t, count);
	}

	/** Checks that the given index is non-negative and smaller than the size.
	 *
	 * @param index the index to check.
	 */
	public void checkIndex(final int index) {
		if (index < 0 || index >= count)
			throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + count);
	}

	@Override
	public Object get(final int index) {
		checkIndex(index);
		return elements[index];
	}

	@Override
	public Object remove(final int index) {
		ensureIsMutable();
		checkIndex(index);
		final Object old = elements[index];
		// Removing the last element needs no shift.
		if (index < count - 1) {
			System.arraycopy(elements, index + 1, elements, index, count - index - 1);
		}
		count--;
		modCount++;
		return old;
	}

	@Override
	public Object set(final int index, final Object k) {
		ensureIsMutable();
		checkIndex(index);
		final Object old = elements[index];
		elements[index] = k;
		modCount++;
		return old;
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public void add(final int index, final Object k) {
		ensureIsMutable();
		// index == count is allowed and appends.
		if (index < 0 || index > count)
			throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + count);

		if (count < elements.length) {
			System.arraycopy(elements, index, elements, index + 1, count - index);
		} else {
			// The +1 lets an empty array grow; 0 becomes 1 and 4 becomes 7.
			final Object t[] = new Object[(count * 3 / 2) + 1];
			// The growth path copies around the gap in one pass, so no second shift is needed.
			System.arraycopy(elements, 0, t, 0, index);
			System.arraycopy(elements, index, t, index + 1, count - index);
			elements = t;
		}
		elements[index] = k;
		count++;
		modCount++;
	}
	@Override
	public boolean add(final Object k) {
		ensureIsMutable();
		if (count == elements.length) elements = Arrays.copyOf(elements, (count * 3 / 2) + 1);
		elements[count++] = k;
		modCount++;
		return true;
	}

	public static final SimpleArrayList EMPTY = new SimpleArrayList(new Object[0], 0);
	static {
		// EMPTY is shared by every user, so it is flagged immutable.
		EMPTY.isMutable = false;
	}
}

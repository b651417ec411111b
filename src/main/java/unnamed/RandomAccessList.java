/*
 * A List also marked RandomAccess that adds subListFrom, which returns the same list type.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList<E> extends List<E>, RandomAccess {
    RandomAccessList<E> subListFrom(int fromIndex);
}

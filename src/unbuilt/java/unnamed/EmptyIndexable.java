/*
 * Stateless empty sequence shared through INSTANCE: drop and take return that same instance for
 * any n, negative values included, and iteration hands out the shared NoElementsIterator.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIndexable implements ItemSequence, TrimmableSequence {
    public static final EmptyIndexable INSTANCE;

    static {
        INSTANCE = new EmptyIndexable();
    }

    @Override
    public final ItemSequence drop(final int n) {
        return EmptyIndexable.INSTANCE;
    }

    @Override
    public final ItemSequence take(final int n) {
        return EmptyIndexable.INSTANCE;
    }

    @Override
    public final Iterator iterator() {
        return NoElementsIterator.INSTANCE;
    }
}

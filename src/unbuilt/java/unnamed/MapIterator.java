/*
 * Iterator over a BuilderMap that returns entries for kind 0, keys for kind 1 and values for any
 * other kind. Each next call first runs checkForComodification, throws NoSuchElementException once
 * index has reached the map's length, and otherwise records the slot in lastIndex and advances
 * index. It calls initNext before returning, as the constructor does after capturing the map's
 * modCount.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the entries (kind 0), keys (kind 1) or values (any other kind) of a map. */
public final class MapIterator extends BuilderIteratorBase implements Iterator, MutableIteratorMarker
{
    public final int kind;

    public MapIterator(final BuilderMap map, final int kind) {
        super(0);
        this.kind = kind;
        NullChecks.checkNotNullParameter(map, "map");
        this.map = map;
        // -1 shows that next has not returned a slot yet.
        this.lastIndex = -1;
        this.expectedModCount = map.modCount;
        this.initNext();
    }

    @Override
    public final Object next() {
        switch(this.kind) {
            case 0: {
                this.checkForComodification();
                final int current = this.index;
                final BuilderMap entryMap = (BuilderMap)this.map;
                if (current >= entryMap.length) {
                    throw new NoSuchElementException();
                } else {
                    this.index = current + 1;
                    this.lastIndex = current;
                    // Each call creates a new BuilderEntry naming the map and the slot, rather
                    // than reusing a stored one.
                    final Object entry = new BuilderEntry(entryMap, current);
                    this.initNext();
                    return entry;
                }
            }

            case 1: {
                this.checkForComodification();
                final int current = this.index;
                final BuilderMap keyMap = (BuilderMap)this.map;
                if (current >= keyMap.length) {
                    throw new NoSuchElementException();
                } else {
                    this.index = current + 1;
                    this.lastIndex = current;
                    final Object key = keyMap.keysArray[current];
                    this.initNext();
                    return key;
                }
            }

            default: {
                this.checkForComodification();
                final int current = this.index;
                final BuilderMap valueMap = (BuilderMap)this.map;
                if (current >= valueMap.length) {
                    throw new NoSuchElementException();
                } else {
                    this.index = current + 1;
                    this.lastIndex = current;
                    final Object[] values = valueMap.valuesArray;
                    // Value iteration requires valuesArray, which is null-checked before the slot
                    // at lastIndex is read; lastIndex equals current at this point.
                    NullChecks.checkNotNull((Object)values);
                    final Object value = values[this.lastIndex];
                    this.initNext();
                    return value;
                }
            }
        }
    }
}

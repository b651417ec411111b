/*
 * An insertion-ordered hash map that can be frozen. Before any change, clear, put, putAll and
 * remove check a mutability flag, and once the flag is cleared they throw
 * UnsupportedOperationException. put and putAll also dereference each key and value, so a null one
 * throws before anything is stored. Equality and hashing compare byte-array values by content
 * rather than identity, and hashOf is applied to every key and value. A shared EMPTY instance is
 * built in the static initializer and frozen right after construction.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedHashMap extends LinkedHashMap {
    public static final FrozenLinkedHashMap EMPTY;
    /**
     * Only the no-argument constructor sets this to true; the copy constructor leaves it at Java's
     * default false.
     */
    public boolean mutable;

    public FrozenLinkedHashMap() {
        this.mutable = true;
    }

    /**
     * Hashes byte arrays by content: the hash starts at the array length and folds in each byte
     * with multiplier 31, e.g. {1, 2} gives (2*31+1)*31+2 = 1955, and a result of 0 becomes 1.
     * Other objects use their own hashCode, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            int length = bytes.length;
            int hash = length;
            for (int i = 0; i < length; i++) {
                hash = (hash * 31) + bytes[i];
            }
            return hash == 0 ? 1 : hash;
        }
        return obj.hashCode();
    }

    /**
     * Called first by clear, put, putAll and remove, so a frozen map throws before the underlying
     * map is touched.
     */
    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        // With no entries this hands out the shared immutable empty set instead of the live entry
        // view.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                return true;
            }
            // Maps of different size are unequal; with equal sizes, every entry here must have its
            // key in the other map and a matching value.
            if (size() == map.size()) {
                for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                    if (!map.containsKey(entry.getKey())) {
                        return false;
                    }
                    Object value = entry.getValue();
                    Object otherValue = map.get(entry.getKey());
                    // Only when both sides are byte arrays are they compared by content, e.g. two
                    // distinct arrays holding {1, 2} match; any other pair falls back to equals.
                    if (!(value instanceof byte[]) || !(otherValue instanceof byte[])) {
                        if (!value.equals(otherValue)) {
                            return false;
                        }
                    } else if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int hash = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            // Each entry adds its value hash XOR its key hash, so the sum does not depend on
            // iteration order and agrees for content-equal byte arrays.
            hash += hashOf(entry.getValue()) ^ hashOf(entry.getKey());
        }
        return hash;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        checkMutable();
        // Dereferencing key and value makes a null argument throw before the map changes.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        checkMutable();
        // All incoming keys and values are checked before any is inserted, so a null anywhere
        // leaves this map unchanged.
        for (Object key : map.keySet()) {
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    static {
        FrozenLinkedHashMap frozenLinkedHashMap = new FrozenLinkedHashMap();
        EMPTY = frozenLinkedHashMap;
        // Frozen only after construction, because the no-argument constructor sets the flag to
        // true.
        frozenLinkedHashMap.mutable = false;
    }

    /**
     * The flag is not set here, so it keeps its default false and the copy rejects later changes.
     */
    public FrozenLinkedHashMap(Map map) {
        super(map);
    }
}

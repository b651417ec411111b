/*
 * Immutable pairing of a value with its integer position.
 */
package unnamed;

public final class IndexedEntry {
    public final Object value;
    public final int index;

    public IndexedEntry(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}

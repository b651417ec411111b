/*
 * Immutable holder for one numbered block of bytes, flagged when it is the final block.
 */
package unnamed;

public final class DataChunk {
    public final int index;
    public final byte[] data;
    public final boolean last;

    public DataChunk(int index, byte[] data, boolean last) {
        this.index = index;
        this.data = data;
        this.last = last;
    }
}

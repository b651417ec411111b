/*
 * Immutable pair of an integer status and a list of items, built in three ways.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IndexedItems {
    public final List items;
    public final int status;

    public IndexedItems(int status, List items) {
        this.status = status;
        this.items = items;
    }

    /**
     * Status 1 with a one-element list holding null, and Collections.singletonList makes that list
     * fixed-size.
     */
    public IndexedItems() {
        this.status = 1;
        this.items = Collections.singletonList(null);
    }

    /**
     * Status 0, with the caller's list stored as given.
     */
    public IndexedItems(ArrayList items) {
        this.status = 0;
        this.items = items;
    }
}

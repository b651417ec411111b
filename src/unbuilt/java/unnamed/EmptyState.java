/*
 * A StateNode with no delegate whose only state is an active flag fixed at construction. Its
 * toString renders "Empty{Active}" or "Empty{New}".
 */
package unnamed;

public final class EmptyState implements StateNode {
    public final boolean isActive;

    public EmptyState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override // unnamed.StateNode
    public final StateDelegate getDelegate() {
        // Always null, so callers must handle a node that has no delegate.
        return null;
    }

    @Override // unnamed.StateNode
    public final boolean isActive() {
        return this.isActive;
    }

    @Override
    public final String toString() {
        return ComposeUtils.appendAndClose(new StringBuilder("Empty{"), this.isActive ? "Active" : "New", '}');
    }
}

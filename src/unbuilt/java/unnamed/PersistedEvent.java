/*
 * Immutable triple of an event id, its transport context and the logged event, compared and hashed
 * over all three.
 */
package unnamed;

public final class PersistedEvent
{
    public final long id;
    public final EventTransportContext transportContext;
    public final LoggedEvent event;

    public PersistedEvent(final long id, final EventTransportContext transportContext, final LoggedEvent event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(final Object o) {
        return o == this || (o instanceof PersistedEvent) && this.id == ((PersistedEvent)o).id && this.transportContext.equals(((PersistedEvent)o).transportContext) && this.event.equals(((PersistedEvent)o).event);
    }

    @Override
    public final int hashCode() {
        // Folds the long id into an int by XORing its high and low halves, so id 1 gives 1. The
        // result is XORed with 1000003, then multiplied and mixed with the other two hashes in the
        // same way.
        return (((int)(this.id >>> 32 ^ this.id) ^ 0xF4243) * 1000003 ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
    }

    @Override
    public final String toString() {
        return "PersistedEvent{id=" + this.id + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }
}

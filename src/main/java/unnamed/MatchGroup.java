/*
 * Value pair of a matched string and the IntRange it covered, with equality, hashing and text form
 * over both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class MatchGroup
{
    public final String value;
    public final IntRange range;

    public MatchGroup(final String value, final IntRange range) {
        this.value = value;
        this.range = range;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MatchGroup)) {
            return false;
        }
        final MatchGroup matchGroup = (MatchGroup)o;
        if (!Intrinsics.areEqual(this.value, matchGroup.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.range, matchGroup.range)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as value hash times 31 plus range hash, so equal groups hash alike; for a value
        // hash of 1 and a range hash of 4 the result is 35.
        return this.range.hashCode() + this.value.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ")";
    }
}

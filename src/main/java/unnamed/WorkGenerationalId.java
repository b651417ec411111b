/*
 * Value key for one generation of a work spec. Two keys are equal only when both the id string and
 * the generation match, and the hash is built from the same two fields, so equal keys hash alike.
 */
package unnamed;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String id, int generation) {
        // Rejecting a null id here lets hashCode call workSpecId.hashCode() without a null check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "workSpecId");
        this.workSpecId = id;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId other2 = (WorkGenerationalId)other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.workSpecId, other2.workSpecId)) {
            return false;
        }
        return this.generation == other2.generation;
    }

    @Override
    public final int hashCode() {
        // For an id hash h and generation 2, the result is 31*h + 2.
        return Integer.hashCode(this.generation) + this.workSpecId.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WorkGenerationalId(workSpecId=").append(this.workSpecId).append(", generation=").append(this.generation).append(')').toString();
    }
}

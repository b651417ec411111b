/*
 * Integer progression from first toward last by a nonzero step, iterated through zy0. Emptiness
 * depends on the sign of step, and equals and hashCode build on it, so all empty progressions
 * compare equal and share one hash; toString prints ascending and descending forms differently.
 */
package unnamed;

import java.util.Iterator;

import kotlin.ranges.IntProgression$Companion;

public class IntStepRange implements Iterable, b31 {

    public static final IntProgression$Companion Companion = new IntProgression$Companion(null);
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int start, int endInclusive, int step) {
        // Step 0 is rejected, and so is Integer.MIN_VALUE, which cannot be negated as toString
        // does for negative steps.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        } else if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        } else {
            this.first = start;
            this.last = jk1.l(start, endInclusive, step);
            this.step = step;
        }
    }

    public boolean equals(Object other) {
        if (other instanceof IntStepRange) {
            // Two empty progressions are equal whatever their bounds; otherwise all three fields
            // must match.
            if (!isEmpty() || !((IntStepRange) other).isEmpty()) {
                IntStepRange intProgression = (IntStepRange) other;
                if (this.first != intProgression.first || this.last != intProgression.last || this.step != intProgression.step) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        if (isEmpty()) {
            // Returning -1 for every empty progression keeps hashCode consistent with equals.
            return -1;
        }
        // For first 1, last 9, step 2 the hash is (31 + 9) * 31 + 2 = 1242.
        return (((this.first * 31) + this.last) * 31) + this.step;
    }

    public boolean isEmpty() {
        // With step 1, first 5 and last 3 is empty; with step -1 the same bounds are not.
        if (this.step > 0) {
            if (this.first > this.last) {
                return true;
            }
            return false;
        } else if (this.first < this.last) {
            return true;
        } else {
            return false;
        }
    }

    public final Iterator iterator() {
        return new zy0(this.first, this.last, this.step);
    }

    public String toString() {
        StringBuilder sb;
        // A negative step prints as downTo with its magnitude: first 9, last 1, step -2 gives 9
        // downTo 1 step 2.
        if (this.step >= 0) {
            sb = new StringBuilder();
            sb.append(this.first);
            sb.append("..");
            sb.append(this.last);
            sb.append(" step ");
            sb.append(this.step);
        } else {
            sb = new StringBuilder();
            sb.append(this.first);
            sb.append(" downTo ");
            sb.append(this.last);
            sb.append(" step ");
            sb.append(-this.step);
        }
        return sb.toString();
    }
}

/*
 * Mutable record of an original annotated string, its substitution, a flag for which one is shown,
 * and an optional qk1 layout cache. Two records are compared by value over all four fields, so
 * changing a public field also changes the hash, and a record must not be changed while it sits in
 * a hash container.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedString;

public final class TextSubstitutionState {
    public final AnnotatedString original;
    public AnnotatedString substitution;
    public boolean isShowingSubstitution;
    public qk1 layoutCache;

    /**
     * A new record starts out showing the original, with no cached layout.
     */
    public TextSubstitutionState(AnnotatedString original, AnnotatedString substitution) {
        this.original = original;
        this.substitution = substitution;
        this.isShowingSubstitution = false;
        this.layoutCache = null;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextSubstitutionState)) {
            return false;
        }
        TextSubstitutionState that = (TextSubstitutionState) other;
        if (!xz0.i(this.original, that.original)) {
            return false;
        }
        if (!xz0.i(this.substitution, that.substitution)) {
            return false;
        }
        return this.isShowingSubstitution == that.isShowingSubstitution
                && xz0.i(this.layoutCache, that.layoutCache);
    }

    public final int hashCode() {
        // Hashes in steps of 31, original first: hashes 2 and 5 give (5 + 2*31)*31 = 2077 before
        // op1.i folds in the flag. Original and substitution must be non-null here.
        int result = (this.substitution.hashCode() + (this.original.hashCode() * 31)) * 31;
        int result2 = op1.i(result, 31, this.isShowingSubstitution);
        // A null layout cache adds 0 instead of calling hashCode on null.
        return result2 + (this.layoutCache == null ? 0 : this.layoutCache.hashCode());
    }

    public final String toString() {
        return "TextSubstitutionValue(original="
                + this.original
                + ", substitution="
                + this.substitution
                + ", isShowingSubstitution="
                + this.isShowingSubstitution
                + ", layoutCache="
                + this.layoutCache
                + ")";
    }
}

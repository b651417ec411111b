/*
 * Orders objects in one of three ways chosen by mode. Modes 0 and 1 map each q81's key through the
 * m81 source's c method and compare the results with o80.n. Any other mode defers to the rv
 * comparator held in source.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;

public final class KeyComparator implements Comparator {
    public final int mode;
    public final Object source;

    public KeyComparator(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        switch (mode) {
            case 0:
                q81 firstItem = (q81) object1;
                m81 keyLookup = (m81) source;
                return o80.n(keyLookup.c(firstItem.getKey()), keyLookup.c(((q81) object2).getKey()));
            case 1:
                // Same ordering as mode 0, reversed.
                q81 secondItem = (q81) object2;
                m81 reverseLookup = (m81) source;
                return o80.n(reverseLookup.c(secondItem.getKey()), reverseLookup.c(((q81) object1).getKey()));
            // Ties from the rv comparator fall back to a case-insensitive comparison of the b
            // strings; Locale.ROOT keeps the lowercasing the same under every device locale.
            default:
                int compare = ((rv) source).compare(object1, object2);
                if (compare == 0) {
                    String lowerCase = ((af) object1).b.toLowerCase(Locale.ROOT);
                    xz0.q(lowerCase, "toLowerCase(...)");
                    String lowerCase2 = ((af) object2).b.toLowerCase(Locale.ROOT);
                    xz0.q(lowerCase2, "toLowerCase(...)");
                    compare = o80.n(lowerCase, lowerCase2);
                }
                return compare;
        }
    }
}

/*
 * Holds a lookup table sized to the length of a copy of TypeOrdinals.VALUES, and fills the seven
 * fixed indexes 0 through 6 with the case numbers 1 through 7 in a fixed pairing; any index left
 * unassigned reads as 0.
 */
package unnamed;

/** Maps ordinals to switch case numbers. */
public abstract class EnumOrdinalMap
{
    public static final int[] ordinalMap;

    static {
        ordinalMap = new int[((int[])TypeOrdinals.VALUES.clone()).length];
        try {
            // Each store sits in its own try, so a NoSuchFieldError in one store leaves the others
            // in place.
            EnumOrdinalMap.ordinalMap[3] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            EnumOrdinalMap.ordinalMap[4] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            EnumOrdinalMap.ordinalMap[2] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            EnumOrdinalMap.ordinalMap[5] = 4;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            EnumOrdinalMap.ordinalMap[6] = 5;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            EnumOrdinalMap.ordinalMap[0] = 6;
        }
        catch (NoSuchFieldError ignored) {}
        try {
            EnumOrdinalMap.ordinalMap[1] = 7;
        }
        catch (NoSuchFieldError ignored) {}
    }
}

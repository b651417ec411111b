/*
 * Holds two integer mode constants, set to 5 and 4.
 */
package unnamed;

public abstract class ArcConstants {
    public static final int ARC_MODE_FIVE;
    public static final int ARC_MODE_FOUR;

    static {
        ARC_MODE_FIVE = 5;
        ARC_MODE_FOUR = 4;
    }
}

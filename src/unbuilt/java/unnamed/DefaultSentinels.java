/*
 * Holds one shared nl1 constant, created with argument 0 when the class loads.
 */
package unnamed;

public abstract class DefaultSentinels {
    public static final nl1 EMPTY;

    static {
        EMPTY = new nl1(0);
    }
}

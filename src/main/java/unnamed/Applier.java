/*
 * Declares a one-method contract that maps any value to another.
 */
package unnamed;

public interface Applier {
    Object apply(Object value);
}

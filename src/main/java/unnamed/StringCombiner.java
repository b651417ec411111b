/*
 * Declares one operation that merges two strings into a single result.
 */
package unnamed;

public interface StringCombiner {
    String combine(String text1, String text2);
}

/*
 * A ListSupport subclass that declares no members; all of its behaviour is inherited.
 */
package unnamed;

public final class EmptyCollection extends ListSupport {
}

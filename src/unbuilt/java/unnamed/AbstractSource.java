/*
 * Declares no members, so concrete subclasses must implement both MappedResult and qa0.
 */
package unnamed;

public abstract class AbstractSource implements MappedResult, qa0 {
}

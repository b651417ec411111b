/*
 * Abstract type that adds no members of its own to AbstractBase.
 */
package unnamed;

public abstract class BaseComponent extends AbstractBase {
}

/*
 * An interface with a single accessor that returns a MappedResult delegate.
 */
package unnamed;

public interface DelegateProvider {
   MappedResult getDelegate();
}

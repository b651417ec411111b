/*
 * ScopeBuilder that exposes its inherited scope through ScopeSource and clones by delegating to
 * copy().
 */
package unnamed;

public final class ScopeWrapper extends ScopeBuilder implements ScopeSource {
    @Override
    public final ScopeState getScope() {
        return this.scope;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ScopeWrapper(ScopeState rootBox) {
        super(rootBox);
    }

}

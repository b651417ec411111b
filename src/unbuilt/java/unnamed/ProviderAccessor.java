/*
 * A zero-argument function that reads the owner's pair each time it is invoked, so later changes
 * to the pair are seen. Kind 0 yields the pair's first element, and any other kind yields the
 * second.
 */
package unnamed;

public final class ProviderAccessor extends LambdaBase implements NodeFactory {
   public final int kind;
   public final PairOwner owner;

   public ProviderAccessor(PairOwner owner, int kind) {
      super(0);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return this.owner.pair.first;
         default:
            return this.owner.pair.second;
      }
   }
}

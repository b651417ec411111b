/*
 * An OpsHolder that only stores one FloatOps reference and has no behaviour.
 */
package unnamed;

public final class ComponentHolder implements OpsHolder {
   public final FloatOps source;

   public ComponentHolder(FloatOps source) {
      this.source = source;
   }
}

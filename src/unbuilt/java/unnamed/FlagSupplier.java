/*
 * Returns one of two Boolean flags based on the variant: 0 reads the A holder and any other value
 * reads the B holder.
 */
package unnamed;

public final class FlagSupplier implements mi3 {
    public final int variant;

    public FlagSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public Object zza() {
        if (this.variant == 0) {
            // The init supplier is read first and its result is discarded; getClass then throws
            // NullPointerException if the flag is null.
            FlagsInitA.supplier.get();
            Boolean flag = (Boolean) FlagHolderA.flag.get();
            flag.getClass();
            return flag;
        } else {
            FlagsInitB.supplier.get();
            Boolean flag = (Boolean) FlagHolderB.flag.get();
            flag.getClass();
            return flag;
        }
    }
}

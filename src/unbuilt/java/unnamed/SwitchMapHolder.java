/*
 * Builds a table with one slot per MappedEnum value, which a switch reads by ordinal to pick a
 * branch number. Ordinals that are never assigned stay 0.
 */
package unnamed;

// Maps enum ordinals to the branch numbers of a when-expression.
public abstract class SwitchMapHolder {
    public static final int[] $EnumSwitchMapping$0 = new int[((int[]) MappedEnum.VALUES.clone()).length];

    static {
        try {
            // For example, ordinal 3 maps to branch 1 and ordinal 0 to branch 6. Each write has
            // its own try, so one failure does not skip the rest.
            $EnumSwitchMapping$0[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}

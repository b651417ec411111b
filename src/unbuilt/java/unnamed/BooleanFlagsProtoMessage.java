/*
 * Message type with two boolean fields and a presence bit field. Its one shared default instance
 * is built and registered with nf3 in the static block, and all generic behaviour goes through m,
 * which picks its result from methodToInvoke.
 */
package unnamed;

public final class BooleanFlagsProtoMessage extends nf3 implements bh3 {
    private static final BooleanFlagsProtoMessage DEFAULT_INSTANCE;

    static {
        BooleanFlagsProtoMessage defaultInstance = new BooleanFlagsProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        nf3.h(BooleanFlagsProtoMessage.class, defaultInstance);
    }

    private int bitField0_;
    private boolean enabled_;
    private boolean visible_;

    @Override
    public final Object m(int methodToInvoke, nf3 arg) {
        // Cases are offset by one: methodToInvoke 1 reaches case 0 and returns the byte 1, 2 falls
        // to default and yields null, 4 builds a fresh instance, and 6 returns the shared default.
        switch (methodToInvoke - 1) {
            case 0:
                break;
            case 2:
                return new ki3(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[] {"", "", ""});
            case 3:
                return new BooleanFlagsProtoMessage();
            case 4:
                return new fp3(25, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
        return (byte) 1;
    }
}

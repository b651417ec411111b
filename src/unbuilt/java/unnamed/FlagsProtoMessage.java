/*
 * Message type with a string, two ints, a boolean and a presence bit field, sharing one default
 * instance that the static block registers with nf3. The version field starts at 1 rather than 0.
 */
package unnamed;

public final class FlagsProtoMessage extends nf3 implements bh3 {
    private static final FlagsProtoMessage DEFAULT_INSTANCE;

    static {
        FlagsProtoMessage defaultInstance = new FlagsProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        nf3.h(FlagsProtoMessage.class, defaultInstance);
    }

    private String name_ = "";
    private int version_ = 1;
    private boolean enabled_;
    private int count_;
    private int bitField0_;

    @Override
    public final Object m(int methodToInvoke, nf3 arg) {
        // methodToInvoke is shifted down by one, so 1 returns the byte 1, 3 a ki3 over the default
        // instance with a six-entry array, 5 an fp3 built with 19, and unlisted values null.
        switch (methodToInvoke - 1) {
            case 0:
                break;
            case 2:
                return new ki3(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[] {"", "", "", a93.i, "", ""});
            case 3:
                return new FlagsProtoMessage();
            case 4:
                return new fp3(19, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
        return (byte) 1;
    }
}

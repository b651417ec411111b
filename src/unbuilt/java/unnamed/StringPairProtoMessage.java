/*
 * Message type with two string fields and a presence bit field, one registered default instance,
 * and dispatch through m.
 */
package unnamed;

public final class StringPairProtoMessage extends nf3 implements bh3 {
    private static final StringPairProtoMessage DEFAULT_INSTANCE;

    static {
        StringPairProtoMessage defaultInstance = new StringPairProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        nf3.h(StringPairProtoMessage.class, defaultInstance);
    }

    private int bitField0_;
    private String first_ = "";
    private String second_ = "";

    @Override
    public final Object m(int methodToInvoke, nf3 arg) {
        // methodToInvoke 1 returns the byte 1 through the break, while 2, anything from 7 up, and
        // anything below 1 give null.
        switch (methodToInvoke - 1) {
            case 0:
                break;
            case 2:
                return new ki3(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[] {"", "", ""});
            case 3:
                return new StringPairProtoMessage();
            case 4:
                // Unlike the other message types here, slot 4 returns a zn3 over the default
                // instance instead of an fp3 with a number.
                return new zn3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
        return (byte) 1;
    }
}

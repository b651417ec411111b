package unnamed;

// Sentinel symbols and a factory for a flow that holds a possibly-null value.
public abstract class ValueSentinels {
    public static final TokenSymbol noneState;
    public static final TokenSymbol pendingState;

    static {
        noneState = new TokenSymbol("NONE", 7);
        pendingState = new TokenSymbol("PENDING", 7);
    }

    public static final ValueFlow wrapNullable(Object value) {
        // null is stored as a marker object.
        if (value == null) {
            // The flow never stores a raw null. Absence is represented by the marker instead.
            value = NullToken.NULL;
        }
        return new ValueFlow(value);
    }
}

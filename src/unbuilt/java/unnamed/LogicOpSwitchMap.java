/*
 * Maps each LogicOp ordinal to a 1-based case number for switch statements: AND to 1, NOT to 2 and
 * OR to 3. Any other constant keeps 0.
 */
package unnamed;

public abstract class LogicOpSwitchMap {
    public static final int[] $SwitchMap$unnamed$LogicOp;

    static {
        int[] iArr = new int[LogicOp.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of failing the class initialiser, so a
        // constant that is absent at run time just matches no case.
        try {
            iArr[LogicOp.AND.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LogicOp.NOT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[LogicOp.OR.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$unnamed$LogicOp = iArr;
    }
}

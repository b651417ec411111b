/*
 * Script function object whose call result depends only on its kind code, not on its arguments.
 */
package unnamed;

import java.util.List;

public final class BuiltinFunction extends ScriptObject {
    public final int kind;

    public BuiltinFunction(String name, int kind) {
        super(name);
        this.kind = kind;
    }

    /**
     * Arguments and caller stack are ignored: kind 0 yields the number 0.0, kinds 2 and 3 return
     * this function itself, and any other kind returns the default value.
     */
    @Override
    public final ValueExpression invokeMethod(ArgumentList argExpr, List callerStack) {
        switch (this.kind) {
            case 0:
                return new NumberValue(0.0);
            case 1:
                return ValueExpression.defaultValue;
            case 2:
            case 3:
                return this;
            default:
                return ValueExpression.defaultValue;
        }
    }
}

/*
 * Value of an expression evaluator: it can be read as a boolean, number or string, resolved,
 * called by name with arguments, and iterated. Shared constants cover undefined, null, both
 * booleans, the empty string, and the continue, break and return signals.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public interface ValueExpression {
    public static final UndefinedMarker defaultValue = new UndefinedMarker();
    public static final NullMarker nullValue = new NullMarker();
    public static final JumpSignal CONTINUE = new JumpSignal("continue");
    public static final JumpSignal BREAK = new JumpSignal("break");
    public static final JumpSignal RETURN = new JumpSignal("return");
    public static final BooleanValue TRUE_VALUE = new BooleanValue(true);
    public static final BooleanValue FALSE_VALUE = new BooleanValue(false);
    public static final StringValue EMPTY = new StringValue("");

    Boolean asBoolean();

    Double asNumber();

    ValueExpression resolve();

    ValueExpression call(String name, ArgumentList context, ArrayList args);

    String stringValue();

    Iterator iterator2();
}

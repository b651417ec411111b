/*
 * Strategy for placing a placeable on a layout's cross axis: subclasses compute an offset from the
 * available size, the layout direction, the placeable and its index. Start, End and Center are
 * shared built-in instances.
 */
package unnamed;

import androidx.compose.foundation.layout.CrossAxisAlignment$Companion;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.LayoutDirection;

public abstract class CrossAxisAlignment {
    public static final CrossAxisAlignment$Companion Companion = new CrossAxisAlignment$Companion(null);
    public static final BuiltinCrossAxisAlignment Start = BuiltinCrossAxisAlignment.START;
    public static final BuiltinCrossAxisAlignment End = BuiltinCrossAxisAlignment.END;
    public static final BuiltinCrossAxisAlignment Center = BuiltinCrossAxisAlignment.CENTER;

    /**
     * Returns null by default, meaning no alignment line; subclasses that align by a line override
     * it.
     */
    public Integer calculateAlignmentLine(Placeable placeable) {
        return null;
    }

    public abstract int align(int size, LayoutDirection layoutDirection, Placeable placeable, int placeableIndex);
}

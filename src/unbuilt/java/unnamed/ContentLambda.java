/*
 * Stores the arguments of one call to androidx.compose.animation.a.c. Each time it is invoked with
 * a Composer, it repeats that call with the same arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ContentLambda extends LambdaBase implements BinaryFunction {
    public final boolean visible;
    public final Modifier modifier;
    public final ColorSet colors;
    public final ShapeSpec shape;
    public final String label;
    public final ColumnContent onAction;
    public final int changedFlags;
    public final int defaultFlags;

    public ContentLambda(boolean visible, Modifier modifier, ColorSet colorSet, ShapeSpec shape, String label, ColumnContent content, int changedFlags, int defaultFlags) {
        super(2);
        this.visible = visible;
        this.modifier = modifier;
        this.colors = colorSet;
        this.shape = shape;
        this.label = label;
        this.onAction = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number; its int value is read and then dropped.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The stored flags get bit 1 set before updateChangedFlags, so 6 becomes 7. defaultFlags
        // pass through unchanged, and the call returns Unit.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        androidx.compose.animation.a.c(this.visible, this.modifier, this.colors, this.shape, this.label, this.onAction, composer, iUpdateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}

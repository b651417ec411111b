/*
 * Writes this modifier's alignment, wrapped in AlignmentLambda and passed through f70.Companion,
 * into the parent data.
 */
package unnamed;

import androidx.compose.ui.unit.Density;

public final class RelativeParentDataModifier extends zf2 {
    public OneArgFunction alignment;

    @Override
    public final Object modifyParentData(Density density, Object parentData) {
        // An incoming RelativeData is changed in place and returned; null or any other type is
        // replaced by a new RelativeData.
        RelativeData relativeData = parentData instanceof RelativeData ? (RelativeData) parentData : null;
        if (relativeData == null) {
            relativeData = new RelativeData();
        }
        relativeData.alignment = f70.Companion.Relative$foundation_layout_release(new AlignmentLambda(this.alignment));
        return relativeData;
    }
}

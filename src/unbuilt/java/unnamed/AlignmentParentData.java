/*
 * Points a child's cross-axis alignment at the stored alignment line, reusing incoming
 * CrossAxisParentData when present and creating it otherwise.
 */
package unnamed;

import androidx.compose.ui.layout.AlignmentLine;
import androidx.compose.ui.unit.Density;

public final class AlignmentParentData extends ParentDataModifierBase {
    public AlignmentLine alignmentLine;

    @Override
    public final Object modifyParentData(Density density, Object parentData) {
        CrossAxisParentData crossAxisParentData;
        if (parentData instanceof CrossAxisParentData) {
            crossAxisParentData = (CrossAxisParentData) parentData;
        } else {
            crossAxisParentData = null;
        }
        // Null or any other parent data type is replaced by a fresh object, so that earlier data
        // is not returned.
        if (crossAxisParentData == null) {
            crossAxisParentData = new CrossAxisParentData();
        }
        crossAxisParentData.alignment = CrossAxisAlignment.Companion.Relative$foundation_layout_release(new AlignmentLineCalculator(this.alignmentLine));
        return crossAxisParentData;
    }
}

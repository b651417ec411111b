/*
 * A Compose parent data node that records its vertical alignment as the cross-axis alignment of a
 * layout child. It reuses a LayoutParentData passed in from outer modifiers, or creates one, so
 * the other fields set there are kept.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ParentDataModifierNode;
import androidx.compose.ui.unit.Density;

public final class VerticalAlignNode extends Modifier.Node implements ParentDataModifierNode {
    public Alignment.Vertical verticalAlignment;

    @Override
    public final Object modifyParentData(Density density, Object obj) {
        LayoutParentData parentData = obj instanceof LayoutParentData ? (LayoutParentData) obj : null;
        if (parentData == null) {
            parentData = new LayoutParentData();
        }
        parentData.crossAlignment = CrossAxisAlignment.Companion.vertical$foundation_layout_release(this.verticalAlignment);
        return parentData;
    }
}

/*
 * Layout placement callback that shifts a Placeable against the owner's current scroll value,
 * along the owner's axis.
 */
package unnamed;

import androidx.compose.ui.layout.Placeable;

public final class MotionFrameOffsetPlacer extends Lambda implements Callback {
    public final MotionFrameOwner owner;
    public final int maxOffset;
    public final Placeable placeable;

    public MotionFrameOffsetPlacer(MotionFrameOwner motionFrameOwner, int i, Placeable placeable) {
        super(1);
        this.owner = motionFrameOwner;
        this.maxOffset = i;
        this.placeable = placeable;
    }

    @Override
    public final Object invoke(Object obj) {
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
        MotionFrameOwner owner = this.owner;
        int intValue = owner.scrollState.valueState.getIntValue();
        // Offset is the negated scroll value, clamped to [0, maxOffset]
        int offset = -RangeUtils.coerceIn(intValue, 0, this.maxOffset);
        boolean vertical = owner.isVertical;
        // The offset applies to one axis only. With scroll 30 and maxOffset 100, a vertical owner
        // places at (0, -30). A scroll of 150 is clamped to 100, giving -100.
        MotionFrameOffset motionFrameOffset = new MotionFrameOffset(vertical ? 0 : offset, this.placeable, vertical ? offset : 0);
        placementScope.withMotionFrameOfReferencePlacement(motionFrameOffset);
        return UnitValue.INSTANCE;
    }
}

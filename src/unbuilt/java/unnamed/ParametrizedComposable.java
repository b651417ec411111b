/*
 * A restart function that calls ListLayout.content again with the eleven values captured at
 * construction and the composer it is given. It reads the incoming changed argument and ignores
 * it, then always returns NoResult.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class ParametrizedComposable extends LambdaBase implements BinaryFunction {
   public final Modifier modifier;
   public final ListScrollState state;
   public final ContentPadding padding;
   public final boolean flag;
   public final FlingHandler slot;
   public final boolean flag1;
   public final Alignment.Horizontal horizontalAlignment;
   public final ColumnArrangement arrangement;
   public final Alignment.Vertical verticalAlignment;
   public final RowArrangement provider;
   public final OneArgFunction callback;
   public final int changed;
   public final int changed1;
   public final int changed2;

   /**
    * The fields are passed back to ListLayout.content by position. Swapping two of the same type,
    * such as flag and flag1, would still compile but hand the callee the wrong values.
    */
   public ParametrizedComposable(Modifier modifier, ListScrollState state, ContentPadding padding, boolean flag, FlingHandler slot, boolean flag1, Alignment.Horizontal horizontalAlignment, ColumnArrangement arrangement, Alignment.Vertical verticalAlignment, RowArrangement provider, OneArgFunction callback, int changed, int changed1, int changed2) {
      super(2);
      this.modifier = modifier;
      this.state = state;
      this.padding = padding;
      this.flag = flag;
      this.slot = slot;
      this.flag1 = flag1;
      this.horizontalAlignment = horizontalAlignment;
      this.arrangement = arrangement;
      this.verticalAlignment = verticalAlignment;
      this.provider = provider;
      this.callback = callback;
      this.changed = changed;
      this.changed1 = changed1;
      this.changed2 = changed2;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // The three flag words are handled differently and must keep their order in the call.
      // changed gets its low bit set before updateChangedFlags, changed1 goes through
      // updateChangedFlags as it is, and changed2 is passed unchanged.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
      int flags2 = this.changed2;
      ListLayout.content(this.modifier, this.state, this.padding, this.flag, this.slot, this.flag1, this.horizontalAlignment, this.arrangement, this.verticalAlignment, this.provider, this.callback, composer, updatedFlags, updatedFlags1, flags2);
      return NoResult.INSTANCE;
   }
}

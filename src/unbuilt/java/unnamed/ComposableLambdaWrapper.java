/*
 * A two-argument function that replays one of six composable calls with stored arguments, choosing
 * the call by kind. Each branch casts first, second and block to the types that call expects,
 * passes on the composer it receives, and returns NoResult. The incoming changed argument is read
 * and discarded. The flags stored at construction go through updateChangedFlags(changed | 1)
 * instead.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import java.util.Arrays;

public final class ComposableLambdaWrapper extends LambdaBase implements BinaryFunction {
   public final int kind;
   public final Object first;
   public final Object second;
   public final ComposableBlock block;
   public final int changed;

   /**
    * kind must agree with the runtime types of first, second and block, because a mismatch is only
    * caught as a ClassCastException when invoke runs, not here.
    */
   public ComposableLambdaWrapper(int changed, int kind, ComposableBlock block, Object first, Object second) {
      super(2);
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.block = block;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Kinds 0 to 4 each have a case of their own. Any other value, including negatives, falls
      // into the keyed-scope branch at the end.
      switch(kind) {
      case 0:
         // Every branch ORs 1 into the stored flags to set their lowest bit before
         // updateChangedFlags adjusts them, so all six calls receive flags prepared the same way.
         AlignedLayout.render((BoxConfig)this.first, (Alignment)this.second, (BinaryFunction)this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return NoResult.INSTANCE;
      case 1:
         ScopedLayout.render((LayoutItem)this.first, (Modifier)this.second, (ThreeArgFunction)this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return NoResult.INSTANCE;
      case 2:
         StyledSurface.render((Modifier)this.first, (SurfaceStyle)this.second, (BinaryFunction)this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return NoResult.INSTANCE;
      // The state-holder branch is the only one that calls an instance method, so the holder in
      // first must be non-null.
      case 3: {
         StateHolderImpl holder = (StateHolderImpl)this.first;
         BinaryFunction content = (BinaryFunction)this.block;
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         holder.SaveableStateProvider(this.second, content, composer, updatedFlags);
         return NoResult.INSTANCE;
      }
      case 4:
         AppContextHolder.provideLocalOwners((BackStackEntry)this.first, (SaveableStateHolder)this.second, (BinaryFunction)this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return NoResult.INSTANCE;
      default: {
         KeyedScope scope = (KeyedScope)this.first;
         Object[] keys = (Object[])this.second;
         // Arrays.copyOf hands runWithKeys a fresh copy of the stored key array, so the callee
         // never gets the array held in this wrapper.
         scope.runWithKeys(Arrays.copyOf(keys, keys.length), (OneArgFunction)this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return NoResult.INSTANCE;
      }
      }
   }
}

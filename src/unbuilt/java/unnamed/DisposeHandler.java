/*
 * A disposable-effect result that undoes one of two registrations when disposed; the constructor
 * that ran decides the kind. Kind 0 removes an item from a snapshot list and drops that item's
 * entry from the tracker's states. Kind 1 marks a back-stack entry complete on the dialog
 * navigator's state and then removes the entry from the list.
 */
package unnamed;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.navigation.compose.DialogNavigator;

public final class DisposeHandler implements DisposableEffectResult {
   public final int kind;
   public final SnapshotStateList list;
   public final Object first;
   public final Object second;

   /**
    * Sets kind 1, with the dialog navigator stored in first and the back-stack entry in second.
    */
   public DisposeHandler(DialogNavigator first, BackStackEntry second, SnapshotStateList list) {
      this.kind = 1;
      this.first = first;
      this.second = second;
      this.list = list;
   }

   public DisposeHandler(SnapshotStateList list, Object first, EntryTracker second) {
      this.kind = 0;
      this.list = list;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void dispose() {
      // Any kind other than 0 takes the navigator branch, which matches what the first constructor
      // stores.
      switch (this.kind) {
         case 0: {
            SnapshotStateList items = this.list;
            Object item = this.first;
            items.remove(item);
            EntryTracker tracker = (EntryTracker)this.second;
            tracker.states.removeEntry(item);
            return;
         }
         default: {
            NavigatorBase navigator = (DialogNavigator)this.first;
            BackStackEntry entry = (BackStackEntry)this.second;
            // The entry is marked complete on the navigator state first and only then removed from
            // the snapshot list.
            navigator.getState().markComplete(entry);
            this.list.remove(entry);
            return;
         }
      }
   }
}

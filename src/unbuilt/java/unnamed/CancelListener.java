/*
 * A dialog cancel listener that holds a DialogOwner; its onCancel body is empty, so cancelling
 * runs no work here.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
   public final DialogOwner owner;

   public CancelListener(DialogOwner owner) {
      this.owner = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
   }
}

/*
 * Dismisses the dialog it was built with when the clicked view is tapped; it keeps no other state.
 */
package app.keyboard.listeners;

import android.app.Dialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
  public final Dialog dialog;

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }

  public CancelDialogListener(Dialog dialog) {
    this.dialog = dialog;
  }
}

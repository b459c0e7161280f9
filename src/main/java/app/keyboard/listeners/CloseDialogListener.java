/*
 * Dismisses its dialog on click; FeedbackDialogListener attaches it to the close icon of the
 * feedback dialog.
 */
package app.keyboard.listeners;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {
  public final Dialog dialog;

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }

  public CloseDialogListener(Dialog dialog) {
    this.dialog = dialog;
  }
}

/*
 * On click, dismisses the permission dialog first and then asks MikePermissionActivity to open the
 * app details settings, so the dialog is gone before that screen opens.
 */
package app.keyboard.listeners;

import android.app.Dialog;
import android.view.View;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MikePermissionActivity;

public final class PermissionSettingsListener implements View.OnClickListener {
  public final MikePermissionActivity activity;
  public final Dialog dialog;

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    activity.openAppDetailsSettings();
  }

  public PermissionSettingsListener(MikePermissionActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
}

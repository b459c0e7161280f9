/*
 * Handles skipping the mic permission step. The dialog is dismissed, the stored state is reset,
 * and the main activity is opened with the activity's micPermissionState field.
 */
package app.keyboard.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MikePermissionActivity;

public final class PermissionSkipListener implements View.OnClickListener {
  public final MikePermissionActivity activity;
  public final Dialog dialog;

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    // The stored mic permission state is reset to 0 before the main activity is opened.
    activity.appBillingManager.setMicPermissionState(0);
    // Logs a fixed marker under the myAppBilling tag and does not affect the flow.
    Log.i("myAppBilling", "myAppBilling forth");
    activity.openMainActivity(activity.micPermissionState);
  }

  public PermissionSkipListener(MikePermissionActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
}

/*
 * Acts on the rate dialog's submit tap, using the state that the RatingEmoji listeners leave on
 * MainActivity.
 */
package app.keyboard.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;

public final class RateAppListener implements View.OnClickListener {
  public final MainActivity activity;
  public final Dialog dialog;

  // Ratings of 1 to 3 only get a thank-you; higher ratings open the store page.
  @Override
  public final void onClick(View view) {
    // Does nothing until an emoji has set rateUsSubmitted, so a tap before any choice leaves the
    // dialog open.
    if (this.activity.rateUsSubmitted) {
      this.dialog.dismiss();
      // A clickCount of 4 or 5 opens the store page, while 2, for example, shows the toast
      // instead.
      if (this.activity.clickCount != 1 && this.activity.clickCount != 2 && this.activity.clickCount != 3) {
        try {
          this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName())));
        } catch (ActivityNotFoundException activityNotFoundException) {
          this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
        }
      } else {
        Toast.makeText(this.activity, "Thank you", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public RateAppListener(MainActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
}

/*
 * Records a rating of 1 when its emoji is tapped. It sets rateUsSubmitted on MainActivity, enables
 * the submit view with the selected background, has the activity highlight choice 1 in the emoji
 * list, and stores 1 in clickCount.
 */
package app.keyboard.listeners;

import android.view.View;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.R;

import java.util.List;

public final class RatingEmoji1Listener implements View.OnClickListener {
  public final MainActivity activity;
  public final TextView submitView;
  public final List emojiList;

  @Override
  public final void onClick(View view) {
    activity.rateUsSubmitted = true;
    this.submitView.setEnabled(true);
    this.submitView.setBackground(activity.getDrawable(R.drawable.bg_selected_share));
    activity.setEmojiSelection(1, emojiList);
    // A clickCount of 1 sends RateAppListener to the thank-you toast path.
    activity.clickCount = 1;
  }

  public RatingEmoji1Listener(MainActivity activity, TextView submitView, List emojiList) {
    this.activity = activity;
    this.submitView = submitView;
    this.emojiList = emojiList;
  }
}

package app.keyboard.listeners;

import android.view.View;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.R;

import java.util.List;

public final class ShareOption4Listener implements View.OnClickListener {
  public final MainActivity activity;
  public final TextView view;
  public final List list;

  @Override
  public final void onClick(View view) {
    // Choosing any rating marks the prompt as answered; RateAppListener ignores clicks until this
    // is true.
    activity.rateUsSubmitted = true;
    this.view.setEnabled(true);
    this.view.setBackground(activity.getDrawable(R.drawable.bg_selected_share));
    activity.setEmojiSelection(4, list);
    // A count of 4 makes RateAppListener open the store page rather than show the thank-you toast.
    activity.clickCount = 4;
  }

  public ShareOption4Listener(MainActivity activity, TextView view, List list) {
    this.activity = activity;
    this.view = view;
    this.list = list;
  }
}

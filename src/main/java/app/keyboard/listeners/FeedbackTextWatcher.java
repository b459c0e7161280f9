/*
 * Keeps the feedback submit view in step with the text field. It is enabled with the selected
 * background while the field holds at least one character, and disabled with the unselected
 * background otherwise.
 */
package app.keyboard.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.R;

public final class FeedbackTextWatcher implements TextWatcher {
  public final MainActivity activity;
  public final EditText feedbackText;
  public final TextView submitView;

  // The submit button is only enabled while the feedback field has text.
  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // Checks the whole current text of the field, not the changed span. Typing "a" gives length 1
    // and enables submit, and deleting it gives 0 and disables it again.
    if (feedbackText.getText().length() > 0) {
      this.submitView.setEnabled(true);
      this.submitView.setBackground(activity.getDrawable(R.drawable.bg_selected_share));
    } else {
      this.submitView.setEnabled(false);
      this.submitView.setBackground(activity.getDrawable(R.drawable.bg_unselected));
    }
  }

  /**
   * Only onTextChanged acts; the before and after callbacks are left empty.
   */
  @Override
  public final void afterTextChanged(Editable editable) {}

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

  public FeedbackTextWatcher(MainActivity activity, EditText feedbackText, TextView submitView) {
    this.activity = activity;
    this.feedbackText = feedbackText;
    this.submitView = submitView;
  }
}

/*
 * Swaps the current dialog for a feedback dialog when clicked. The old dialog is dismissed, and a
 * new cancelable, untitled dialog is inflated from feedback_dialog, shown, and wired to the other
 * listeners. The submit view starts disabled, and FeedbackTextWatcher enables or disables it as
 * text changes. Close and cancel only dismiss the dialog, while FeedbackSubmitListener receives
 * both the dialog and the text field.
 */
package app.keyboard.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.R;

public final class FeedbackDialogListener implements View.OnClickListener {
  public final MainActivity activity;
  public final Dialog dialog;

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    
    Dialog feedbackDialog = new Dialog(activity);
    feedbackDialog.setCancelable(true);
    // FEATURE_NO_TITLE must be requested before setContentView.
    feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background, so only the layout's own background is visible.
    feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    feedbackDialog.setContentView(R.layout.feedback_dialog);
    // The layout is already inflated by setContentView, so the findViewById lookups below find
    // their views.
    feedbackDialog.show();
    TextView cancelView = feedbackDialog.findViewById(R.id.tvCancel);
    TextView submitView = feedbackDialog.findViewById(R.id.tvSubmit);
    EditText feedbackText = feedbackDialog.findViewById(R.id.etFeedback);
    ImageView closeView = feedbackDialog.findViewById(R.id.ivClose);
    // Starts disabled because the watcher reacts only to text changes, and a field that stays
    // empty never triggers it.
    submitView.setEnabled(false);
    feedbackText.addTextChangedListener(new FeedbackTextWatcher(activity, feedbackText, submitView));
    closeView.setOnClickListener(new CloseDialogListener(feedbackDialog));
    cancelView.setOnClickListener(new CancelDialogListener(feedbackDialog));
    submitView.setOnClickListener(new FeedbackSubmitListener(activity, feedbackDialog, feedbackText));
  }

  public FeedbackDialogListener(MainActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
}

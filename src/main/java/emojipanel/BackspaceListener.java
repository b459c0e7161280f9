package emojipanel;

import android.view.View;

/**
 * The popup's backspace: deletes through the keyboard's listener, then tells the button
 * listener. RepeatTouchListener calls it again while the button is held.
 */
public class BackspaceListener implements View.OnClickListener {
    private final EmojiPopupWindow popup;

    public BackspaceListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.backspaceClickedListener != null) {
            popup.backspaceClickedListener.onEmojiconBackspaceClicked(v);
        }
        if (popup.backspaceButtonListener != null) {
            popup.backspaceButtonListener.onBackspaceClicked(v);
        }
    }
}

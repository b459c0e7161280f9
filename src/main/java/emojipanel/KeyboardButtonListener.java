package emojipanel;

import android.view.View;

/** The popup's keyboard button: closes the popup, which shows the keys again. */
public class KeyboardButtonListener implements View.OnClickListener {
    private final EmojiPopupWindow popup;

    public KeyboardButtonListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

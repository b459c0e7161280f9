package emojipanel;

import android.view.View;

/** The popup's keyboard button: closes the popup, which shows the keys again. */
public class ConfigRequest implements View.OnClickListener {
    private final EmojiPopupWindow popup;

    public ConfigRequest(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

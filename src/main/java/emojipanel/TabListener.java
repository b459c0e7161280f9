package emojipanel;

import android.view.View;

/** A tab of the emoji popup: shows its page. */
public class TabListener implements View.OnClickListener {
    private final EmojiPopupWindow popup;
    private final int position;

    public TabListener(EmojiPopupWindow popup, int position) {
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.pager.setCurrentItem(position);
    }
}

package emojipanel;

import android.content.Context;

/** The recents page: its grid shows RecentEmojis, and the popup refreshes adapter on a pick. */
public class RecentTab extends EmojiPage {

    public RecentTab(Context context, EmojiPopupWindow popup) {
        super(context, RecentEmojis.getInstance(context), popup, popup);
    }
}

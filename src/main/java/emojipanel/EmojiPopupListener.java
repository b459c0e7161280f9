package emojipanel;

import android.content.Context;

import emojidata.Emoji;

/** Told of every emoji picked on a page, so the recents page can show it. */
public interface EmojiPopupListener {
    void refreshRecentTab(Context context, Emoji emoji);
}

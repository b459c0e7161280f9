package emojipanel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import emojidata.Emoji;

/**
 * The recently picked emoji, newest first, shared by every popup of one application. It starts
 * from the '~'-joined values saved under "recent_emojis"; EmojiPopupWindow saves it on dismiss
 * and keeps its last page under "recent_page" in the same preferences.
 */
public class RecentEmojis extends ArrayList<Emoji> {
    public static final int MAX_SIZE = 40;
    private static RecentEmojis instance;
    private final Context context;
    private final SharedPreferences preferences;

    private RecentEmojis(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("emojiPanel", Context.MODE_PRIVATE);
        for (String value : preferences.getString("recent_emojis", "").split("~")) {
            if (!value.isEmpty()) {
                add(new Emoji(value));
            }
        }
    }

    public static synchronized RecentEmojis getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new RecentEmojis(appContext);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** Puts the emoji first, drops an older copy of it and keeps at most MAX_SIZE. */
    public void addEmoji(Emoji emoji) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).value.equals(emoji.value)) {
                remove(i);
            }
        }
        add(0, emoji);
        while (size() > MAX_SIZE) {
            remove(size() - 1);
        }
    }
}

package emojipanel;

import emojidata.Emoji;

/** Listener type for a picked emoji; the keyboard service sets one on the popup. */
public class EmojiSelection {

    public interface OnEmojiClickedListener {
        void onEmojiClicked(Emoji emoji);
    }
}

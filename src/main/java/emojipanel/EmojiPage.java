/*
 * Builds one grid page of emoji and passes each tap on. The adapter reads its list on every call
 * instead of copying it, so a list that changes after construction, as RecentEmojis does, shows
 * its new contents once the adapter is refreshed. A tap goes first to the keyboard's listener when
 * one is set, then always to recents.
 */
package emojipanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import java.util.Arrays;
import java.util.List;

import emojidata.Emoji;

/**
 * One page of the emoji popup: a grid of emoji. A tap hands the emoji to the popup's
 * emojiClickedListener and then to the recents listener. The pager shows view.
 */
public class EmojiPage {

    public interface Listener {
    }

    public View view;
    public BaseAdapter adapter;

    public EmojiPage(Context context, Emoji[] data, EmojiPopupListener recents, EmojiPopupWindow popup) {
        // Arrays.asList gives a fixed-size list backed by the array, so the page reads the array's
        // elements without copying them.
        this(context, Arrays.asList(data), recents, popup);
    }

    /**
     * RecentTab calls this with RecentEmojis, an ArrayList of Emoji, and passes the popup as both
     * the recents listener and the popup.
     */
    EmojiPage(final Context context, final List<Emoji> emojis, final EmojiPopupListener recents,
              final EmojiPopupWindow popup) {
        view = LayoutInflater.from(context).inflate(R.layout.emoji_page, null);
        GridView grid = view.findViewById(R.id.emoji_grid);
        adapter = new EmojiAdapter(emojis);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The emoji is looked up when the tap happens, so with a live list it is whatever
                // entry sits at that position now.
                Emoji emoji = emojis.get(position);
                if (popup.emojiClickedListener != null) {
                    popup.emojiClickedListener.onEmojiClicked(emoji);
                }
                recents.refreshRecentTab(context, emoji);
            }
        });
    }

    /** Shows each emoji of the list in an emoji_item text view. */
    static class EmojiAdapter extends BaseAdapter {
        private final List<Emoji> emojis;

        EmojiAdapter(List<Emoji> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; the text is set again below, so it never keeps
            // the emoji it showed before.
            TextView item = (TextView) convertView;
            if (item == null) {
                item = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false);
            }
            item.setText(emojis.get(position).value);
            return item;
        }
    }
}

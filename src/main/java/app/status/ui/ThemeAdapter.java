/*
 * Lists themes, each with a preview image, name, info text and an apply button. The button's
 * background shows whether the theme is applied, according to the flag at the same index in
 * selectedFlags. The item count comes from selectedFlags while the theme data is read from themes
 * by the same position, so the two lists must line up. The adapter only reads both lists; changing
 * the applied theme means updating the flags and binding the rows again.
 */
package app.status.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import java.util.ArrayList;
import java.util.List;

import model.ThemeItem;

public final class ThemeAdapter
extends RecyclerView.Adapter {
    /**
     * Parallel to themes by index; only 1 and 0 change the button.
     */
    public ArrayList<Integer> selectedFlags;
    /**
     * Must hold at least selectedFlags.size() entries, because binding indexes it by the same
     * position.
     */
    public List<ThemeItem> themes;

    public ThemeAdapter(ArrayList<Integer> selectedFlags, List<ThemeItem> themes) {
        this.selectedFlags = selectedFlags;
        this.themes = themes;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ThemeHolder)holder).themeImage.setBackgroundResource(this.themes.get(position).backgroundResource);
        ((ThemeHolder)holder).themeName.setText(this.themes.get(position).name);
        ((ThemeHolder)holder).themeInfo.setText(this.themes.get(position).info);
        // Auto-unboxing here throws NullPointerException if the entry is null.
        int selectedFlag = this.selectedFlags.get(position);
        // 1 marks the applied theme, 0 the others
        if (selectedFlag != 1) {
            // Flags other than 0 or 1 leave the button with whatever background its recycled view
            // last had.
            if (selectedFlag != 0) return;
            ((ThemeHolder)holder).applyButton.setBackgroundResource(R.drawable.apply_theme);
            return;
        }
        ((ThemeHolder)holder).applyButton.setBackgroundResource(R.drawable.selected_theme_button);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.themes_list, parent, false);
        return new ThemeHolder(view);
    }

    @Override
    public final int getItemCount() {
        // The count comes from the flags, not the themes. For example, 5 flags and 4 themes make
        // binding position 4 throw IndexOutOfBoundsException on themes.get(4).
        return this.selectedFlags.size();
    }

    @Override
    public final void d() {
    }

    /**
     * Caches the apply button, preview image and two text views, found once per inflated row.
     */
    public static final class ThemeHolder
    extends RecyclerView.ViewHolder {
        public Button applyButton;
        public ImageView themeImage;
        public TextView themeInfo;
        public TextView themeName;

        public ThemeHolder(View view) {
            super(view);
            this.applyButton = (Button)view.findViewById(R.id.btnApplyTheme);
            this.themeImage = (ImageView)view.findViewById(R.id.ivTheme);
            this.themeName = (TextView)view.findViewById(R.id.tvTextTheme);
            this.themeInfo = (TextView)view.findViewById(R.id.tvThemeInfo);
        }
    }

}

/*
 * Shows a list of themes, each with a preview image, a title, a description and an apply button
 * whose background reflects whether that theme is selected. The theme data comes from Suggestion
 * objects: getId() serves as the image resource, getWord() as the title and getMeaning() as the
 * info text. The row count is taken from selectedStates, so themes needs at least as many entries,
 * or binding throws IndexOutOfBoundsException.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder> {

    /**
     * This list holds one state per row, read by the same index as themes. A value of 1 marks the
     * selected theme and 0 marks the others.
     */
    ArrayList<Integer> selectedStates;
    List<Suggestion> themes;
    Context context;
    /**
     * This field holds only the row layout of the last inflated item, because each
     * onCreateViewHolder call overwrites it.
     */
    LinearLayout rowLayout;
    public ThemeListAdapter(ArrayList<Integer> selectedStates, List<Suggestion> themes, Context context){

        this.selectedStates = selectedStates;
        this.themes = themes;
        this.context = context;
    }

    @NonNull
    @Override
    public ThemeListAdapter.ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.themes_list, parent, false);
        rowLayout = (LinearLayout) v.findViewById(R.id.ln_rowLayout);
        return new ThemeListAdapter.ThemeViewHolder(v);
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        Button applyButton;
        ImageView themeImage;
        TextView titleText;
        TextView infoText;


        ThemeViewHolder(View itemView) {
            super(itemView);
            applyButton = (Button) itemView.findViewById(R.id.btnApplyTheme);
            themeImage = (ImageView) itemView.findViewById(R.id.ivTheme);
            titleText = (TextView) itemView.findViewById(R.id.tvTextTheme);
            infoText = (TextView) itemView.findViewById(R.id.tvThemeInfo);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from selectedStates rather than themes. Example: with 3 states and 2
        // themes, binding position 2 throws.
        return selectedStates.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, final int position) {

        // getId() is used as a drawable resource ID for the preview background.
        holder.themeImage.setBackgroundResource(themes.get(position).getId());
        holder.titleText.setText(themes.get(position).getWord());
        holder.infoText.setText(themes.get(position).getMeaning());

        // Auto-unboxing throws NullPointerException if this entry is null.
        int selectedState = selectedStates.get(position);

        // A value other than 1 or 0 matches no case, so the button keeps its current background;
        // on a recycled holder, that is the background of the row it last showed.
        switch (selectedState) {

            case 1:

                holder.applyButton.setBackgroundResource(R.drawable.selected_theme_button);
                break;

            case 0:

                holder.applyButton.setBackgroundResource(R.drawable.apply_theme);
                break;
        }
    }
}

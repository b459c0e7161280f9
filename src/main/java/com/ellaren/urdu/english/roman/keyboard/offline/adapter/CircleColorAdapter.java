/*
 * Feeds a RecyclerView with circular image swatches, one per drawable resource ID, each outlined
 * in one of two border colors. Its two inputs run in parallel: drawables gives the image for
 * position i, and borderTypes gives a code for the same position. borderTypes therefore needs at
 * least drawables.length entries, or binding a row throws IndexOutOfBoundsException.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CircleColorAdapter extends RecyclerView.Adapter<CircleColorAdapter.CircleViewHolder> {

    /**
     * The length of this array is the item count, so it sets how many swatches are shown.
     */
    int[] drawables;
    ArrayList<Integer> borderTypes;
    Context context;
    LinearLayout rowLayout;
    public CircleColorAdapter(int[] drawables, ArrayList<Integer> borderTypes, Context context){

        this.drawables = drawables;
        this.borderTypes = borderTypes;
        this.context = context;
    }

    @NonNull
    @Override
    public CircleColorAdapter.CircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circle_list_item, parent, false);
        // This field holds only the row layout of the most recently inflated item, because each
        // new inflation overwrites it.
        rowLayout = (LinearLayout) v.findViewById(R.id.ln_rowLayout);
        return new CircleColorAdapter.CircleViewHolder(v);
    }

    public static class CircleViewHolder extends RecyclerView.ViewHolder {

        CircleImageView circleImage;

        LinearLayout rowLayout;

        CircleViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.ln_rowLayout);
            circleImage = (CircleImageView) itemView.findViewById(R.id.circleImageview);
        }
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull CircleViewHolder holder, final int position) {

        // The code is read with the same index as drawables. A code of 0 or 1 picks the border
        // color.
        int borderType = borderTypes.get(position);

        holder.circleImage.setImageResource(drawables[position]);
        // A code other than 0 or 1 matches no case, so the border color stays as the view already
        // had it; for a recycled holder, that is the color of the row it last showed.
        switch (borderType) {

            case 0:

                holder.circleImage.setBorderColor(Color.parseColor("#616161"));
                break;

            case 1:

                holder.circleImage.setBorderColor(Color.parseColor("#0d88d6"));
                break;
        }
    }
}

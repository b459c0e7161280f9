/*
 * Shows a list of circular swatches in a RecyclerView: each circle's image comes from the resource
 * id at the same index in colors, and its border colour is picked by the flag at that index in
 * selectedFlags. The item count follows colors.length, but each flag is read from the list by the
 * same position, so selectedFlags needs at least as many entries as colors or binding throws
 * IndexOutOfBoundsException. The adapter never writes either field, so a new selection shows only
 * after the flags change and the rows are bound again.
 */
package app.status.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class ColorCircleAdapter
extends RecyclerView.Adapter {
    /**
     * Holds resource ids handed to setImageResource, not packed ARGB colour values.
     */
    public int[] colors;
    /**
     * Runs parallel to colors by index; only the values 1 and 0 change the border.
     */
    public ArrayList<Integer> selectedFlags;

    public ColorCircleAdapter(int[] colors, ArrayList<Integer> selectedFlags) {
        this.colors = colors;
        this.selectedFlags = selectedFlags;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Auto-unboxing here means a null entry in the list throws NullPointerException.
        int selectedFlag = this.selectedFlags.get(position);
        ((ColorCircleHolder)holder).circleImage.setImageResource(this.colors[position]);
        // 1 marks the selected circle, 0 the others
        if (selectedFlag != 1) {
            // Any flag other than 0 or 1 returns without setting a border, so a recycled view
            // keeps the border from its previous binding.
            if (selectedFlag != 0) return;
            ((ColorCircleHolder)holder).circleImage.setBorderColor(Color.parseColor("#616161"));
            return;
        }
        ((ColorCircleHolder)holder).circleImage.setBorderColor(Color.parseColor("#0d88d6"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_list_item, parent, false);
        return new ColorCircleHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.colors.length;
    }

    @Override
    public final void d() {
    }

    public static final class ColorCircleHolder
    extends RecyclerView.ViewHolder {
        public CircleImageView circleImage;

        public ColorCircleHolder(View view) {
            super(view);
            this.circleImage = (CircleImageView)view.findViewById(R.id.circleImageview);
        }
    }

}

package app.status.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Shows one circle per entry of colors, and the border colour marks the selected one.
 */
public final class ColorCircleAdapter
extends RecyclerView.Adapter {
    /**
     * These are drawable resource ids for setImageResource. Their count sets the item count, so
     * selectedFlags needs at least as many entries.
     */
    public int[] colors;
    public ArrayList<Integer> selectedFlags;

    public ColorCircleAdapter(int[] arrn, ArrayList<Integer> arrayList) {
        this.colors = arrn;
        this.selectedFlags = arrayList;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        // A flag other than 0 or 1 leaves the border set by the holder's previous row.
        int n2 = this.selectedFlags.get(n);
        ((ColorCircleHolder)holder).circleImage.setImageResource(this.colors[n]);
        // 1 marks the selected circle, 0 the others
        if (n2 != 1) {
            if (n2 != 0) return;
            ((ColorCircleHolder)holder).circleImage.setBorderColor(Color.parseColor("#616161"));
            return;
        }
        ((ColorCircleHolder)holder).circleImage.setBorderColor(Color.parseColor("#0d88d6"));
    }

    @Override
    public final RecyclerView.ViewHolder f(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.circle_list_item, parent, false);
        LinearLayout rowLayout = (LinearLayout)view.findViewById(R.id.ln_rowLayout);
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
            LinearLayout rowLayout = (LinearLayout)view.findViewById(R.id.ln_rowLayout);
            this.circleImage = (CircleImageView)view.findViewById(R.id.circleImageview);
        }
    }

}

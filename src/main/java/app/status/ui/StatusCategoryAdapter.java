/*
 * Fills a grid of status categories, where each cell shows a StatusCategory's text and image and a
 * tap passes the cell's position to clickListener.onCategorySelected. getView inflates a fresh
 * cell on every call and ignores convertView. The click handler reads clickListener when the tap
 * happens, so a listener assigned after the cells exist still receives taps. gridLayout is shared
 * state that every getView call overwrites.
 */
package app.status.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import java.util.ArrayList;

import listener.StatusActionListener;
import model.StatusCategory;

public final class StatusCategoryAdapter
extends ArrayAdapter<StatusCategory> {
    /**
     * Overwritten on each getView call, so it points only at the most recently built cell.
     */
    public RelativeLayout gridLayout;
    /**
     * May stay null; taps are then ignored.
     */
    public StatusActionListener clickListener;
    /**
     * The same list is given to ArrayAdapter, so getCount (taken from super) and the indexes read
     * in getView refer to one list.
     */
    public ArrayList<StatusCategory> items;

    public StatusCategoryAdapter(Context context, ArrayList<StatusCategory> items) {
        super(context, R.layout.status_grid_item, items);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return super.getCount();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // With a null root, the layout params declared on the root of status_grid_item are not
        // applied to the returned view.
        View view = ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.status_grid_item, null);
        this.gridLayout = (RelativeLayout)view.findViewById(R.id.rl_grid_view_items);
        TextView textView = (TextView)view.findViewById(R.id.tvStatusCategoryText);
        ImageView imageView = (ImageView)view.findViewById(R.id.ivStatusCategoryImage);
        textView.setText(this.items.get(position).text);
        imageView.setImageResource(this.items.get(position).imageResource);
        // position is final and captured by the handler, so each cell reports its own index. For
        // example, a tap on the third cell calls onCategorySelected(2).
        this.gridLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                StatusActionListener listener = StatusCategoryAdapter.this.clickListener;
                if (listener != null) {
                    listener.onCategorySelected(position);
                }
            }
        });
        return view;
    }

}

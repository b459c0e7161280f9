/*
 * Backs a grid of status categories with an ArrayAdapter, drawing each MainCategory as a name and
 * an image and reporting taps by position. getView inflates a new status_grid_item on every call
 * and never uses convertView. It fills the item from items and attaches a click handler that calls
 * listener.onSelected(position) once a listener has been set.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.callback.ResultListener;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.MainCategory;

import java.util.ArrayList;

public class StatusCategoryAdapter extends ArrayAdapter {

    // Declare Variables
    ArrayList<MainCategory> items;
    /**
     * Taps are ignored while this is null.
     */
    ResultListener listener;
    RelativeLayout gridItemLayout;
    public StatusCategoryAdapter(Context context, int textViewResourceId, ArrayList<MainCategory> itemList) {
        super(context, textViewResourceId, itemList);
        // The same list is given to the superclass, so getCount (which defers to super) and the
        // index reads in getView agree on size.
        items = itemList;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parents) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null parent means the layout params of the XML root are not applied to
        // the returned view.
        View gridView = inflater.inflate(
                R.layout.status_grid_item, null);
        gridItemLayout = gridView.findViewById(R.id.rl_grid_view_items);

        // get a reference to the views in the layout
        TextView tvCategoryText = gridView.findViewById(R.id.tvStatusCategoryText);
        ImageView ivStatusCategoryImage = gridView.findViewById(R.id.ivStatusCategoryImage);
        tvCategoryText.setText(items.get(position).getName());
        // getType() goes straight to setImageResource, so it must hold a drawable resource ID.
        ivStatusCategoryImage.setImageResource(items.get(position).getType());
        gridItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // Only the position is reported, and the listener looks up the category
                    // itself.
                    listener.onSelected(position);
                }
            }
        });

        return gridView;
    }
}

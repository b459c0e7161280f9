/*
 * Binds StatusDetail items to the same status_detail_list rows that StatusDetailAdapter uses. Each
 * row shows the Urdu or the English/Roman text, and six buttons forward taps through the
 * StatusItem*Click classes to clickListener.onStatusAction, each with its own action string. Here
 * the favourite button shows whether the item's id appears in favouriteIds: the favourite icon if
 * it does, the not-favourite icon if it does not. Both lists are read at bind time, so changing
 * favouriteIds updates the icons only after the affected rows are bound again.
 */
package app.status.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import java.util.ArrayList;

import listener.StatusActionListener;
import model.StatusDetail;

public final class StatusItemAdapter
extends RecyclerView.Adapter {
    /**
     * May be null; button taps are then ignored.
     */
    public StatusActionListener clickListener;
    /**
     * Searched with contains on every bind, so each bind costs time in proportion to the list's
     * size.
     */
    public ArrayList<Integer> favouriteIds;
    /**
     * Indexed by position both here and by the click objects when a tap happens.
     */
    public ArrayList<StatusDetail> items;

    public StatusItemAdapter(ArrayList<StatusDetail> items, ArrayList<Integer> favouriteIds) {
        this.items = items;
        this.favouriteIds = favouriteIds;
    }

    /**
     * Every bind sets the visibility of both texts, both texts themselves, the favourite drawable
     * and all six listeners. A recycled row therefore keeps nothing from the item it showed
     * before.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("englishStatus", "data : " + this.items.get(position).id + " detailForeinId : " + this.items.get(position).foreignId);
        if (this.items.get(position).id == 116 || this.items.get(position).id == 117 || this.items.get(position).id == 118) {
            Log.i("TheDataHidden", "" + this.items.get(position).urduText);
        }
        // Only one of the two texts is shown: the Urdu one when there is no English/Roman text
        if (this.items.get(position).englishText.equals("")) {
            ((StatusItemHolder)holder).urduText.setVisibility(View.VISIBLE);
            ((StatusItemHolder)holder).englishText.setVisibility(View.GONE);
        } else {
            ((StatusItemHolder)holder).urduText.setVisibility(View.GONE);
            ((StatusItemHolder)holder).englishText.setVisibility(View.VISIBLE);
        }
        ((StatusItemHolder)holder).urduText.setText(this.items.get(position).urduText);
        ((StatusItemHolder)holder).englishText.setText(this.items.get(position).englishText);
        // Both branches set a drawable, so a recycled row never keeps a stale favourite icon.
        if (this.favouriteIds.contains(this.items.get(position).id)) {
            ((StatusItemHolder)holder).favouriteButton.setBackgroundResource(R.drawable.status_favourite_icon);
        } else {
            ((StatusItemHolder)holder).favouriteButton.setBackgroundResource(R.drawable.status_not_favourite);
        }
        ((StatusItemHolder)holder).whatsAppButton.setOnClickListener(new StatusItemWhatsAppClick(this, position));
        ((StatusItemHolder)holder).messengerButton.setOnClickListener(new StatusItemMessengerClick(this, position));
        ((StatusItemHolder)holder).favouriteButton.setOnClickListener(new StatusItemFavouriteClick(this, position));
        ((StatusItemHolder)holder).copyButton.setOnClickListener(new StatusItemCopyClick(this, position));
        ((StatusItemHolder)holder).shareButton.setOnClickListener(new StatusItemShareClick(this, position));
        ((StatusItemHolder)holder).shareEditorButton.setOnClickListener(new StatusItemShareEditorClick(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Uses the same row layout as StatusDetailAdapter, which is why the holder looks up the
        // same view ids.
        return new StatusItemHolder(LayoutInflater.from(context).inflate(R.layout.status_detail_list, parent, false));
    }

    @Override
    public final int getItemCount() {
        // The count tracks the list's live size.
        return this.items.size();
    }

    @Override
    public final void d() {
    }

    /**
     * Caches the row's two texts and six buttons, found once per inflated view.
     */
    public static final class StatusItemHolder
    extends RecyclerView.ViewHolder {
        public ImageView copyButton;
        public TextView englishText;
        public ImageView favouriteButton;
        public ImageView messengerButton;
        public ImageView shareButton;
        public ImageView shareEditorButton;
        public TextView urduText;
        public ImageView whatsAppButton;

        public StatusItemHolder(View view) {
            super(view);
            this.urduText = (TextView)view.findViewById(R.id.tvStatusDetailUrdu);
            this.englishText = (TextView)view.findViewById(R.id.tvStatusDetailEngRom);
            this.whatsAppButton = (ImageView)view.findViewById(R.id.ivWhatsApp);
            this.messengerButton = (ImageView)view.findViewById(R.id.ivFacebookMessenger);
            this.favouriteButton = (ImageView)view.findViewById(R.id.ivFavourite);
            this.copyButton = (ImageView)view.findViewById(R.id.ivCopyClipBoard);
            this.shareButton = (ImageView)view.findViewById(R.id.ivShare);
            this.shareEditorButton = (ImageView)view.findViewById(R.id.ivShareToUrduEditor);
        }
    }
}

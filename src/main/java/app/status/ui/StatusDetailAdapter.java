/*
 * Binds StatusCategory2 entries to rows that show either the Urdu or the English/Roman text, plus
 * six action buttons. Each button gets its own small listener object (WhatsApp, Messenger,
 * favourite, copy, share, share-to-editor) that holds this adapter and the row position. On a tap,
 * that object reads items and clickListener from this adapter and calls onStatusAction with its
 * own action string. Because those fields are read only when a tap happens, clickListener can be
 * assigned after binding, but items must still contain the bound position at that moment.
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
import model.StatusCategory2;

public final class StatusDetailAdapter
extends RecyclerView.Adapter {
    /**
     * May be null; every button tap is then ignored.
     */
    public StatusActionListener clickListener;
    /**
     * Read both during binding and later by the click objects, through the positions they stored.
     */
    public ArrayList<StatusCategory2> items;

    public StatusDetailAdapter(ArrayList<StatusCategory2> items) {
        this.items = items;
    }

    /**
     * Each bind replaces all six click listeners with new objects that carry the current position,
     * so a recycled row never reports the position it had before. The favourite button gets the
     * delete drawable on every row, whatever the item holds. Both texts are set even though one of
     * the two views is hidden.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i("urduStatus", "data : " + this.items.get(position).urduText);
        Log.i("englishStatus", "data : " + this.items.get(position).englishText);
        // englishText must not be null, because the visibility check calls equals on it.
        // Only one of the two texts is shown: the Urdu one when there is no English/Roman text
        if (this.items.get(position).englishText.equals("")) {
            ((StatusDetailHolder)holder).urduText.setVisibility(View.VISIBLE);
            ((StatusDetailHolder)holder).englishText.setVisibility(View.GONE);
        } else {
            ((StatusDetailHolder)holder).urduText.setVisibility(View.GONE);
            ((StatusDetailHolder)holder).englishText.setVisibility(View.VISIBLE);
        }
        ((StatusDetailHolder)holder).urduText.setText(this.items.get(position).urduText);
        ((StatusDetailHolder)holder).englishText.setText(this.items.get(position).englishText);
        ((StatusDetailHolder)holder).favouriteButton.setBackgroundResource(R.drawable.status_delete);
        ((StatusDetailHolder)holder).whatsAppButton.setOnClickListener(new StatusWhatsAppClick(this, position));
        ((StatusDetailHolder)holder).messengerButton.setOnClickListener(new StatusMessengerClick(this, position));
        ((StatusDetailHolder)holder).favouriteButton.setOnClickListener(new StatusFavouriteClick(this, position));
        ((StatusDetailHolder)holder).copyButton.setOnClickListener(new StatusCopyClick(this, position));
        ((StatusDetailHolder)holder).shareButton.setOnClickListener(new StatusShareClick(this, position));
        ((StatusDetailHolder)holder).shareEditorButton.setOnClickListener(new StatusShareEditorClick(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflates status_detail_list without attaching it, because RecyclerView attaches the row
        // itself.
        return new StatusDetailHolder(LayoutInflater.from(context).inflate(R.layout.status_detail_list, parent, false));
    }

    @Override
    public final int getItemCount() {
        // The count follows the list's current size, so the adapter must be notified after items
        // changes.
        return this.items.size();
    }

    @Override
    public final void d() {
    }

    /**
     * Looks up the eight views by id once per inflated row, so onBindViewHolder only reads fields.
     */
    public static final class StatusDetailHolder
    extends RecyclerView.ViewHolder {
        public TextView englishText;
        public ImageView copyButton;
        public ImageView favouriteButton;
        public ImageView messengerButton;
        public ImageView shareButton;
        public ImageView shareEditorButton;
        public TextView urduText;
        public ImageView whatsAppButton;

        public StatusDetailHolder(View view) {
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

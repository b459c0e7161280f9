/*
 * Lists saved status entries (SearchResult items) in a RecyclerView, showing either the Urdu or
 * the Roman text of each one. Each of six row buttons becomes a callback on a ResultListener.
 * onBindViewHolder fills a row and attaches click handlers that pass the row's position, IDs,
 * texts, author and an action string to listener.onStatusButtonClicked. The listener is set later
 * through setListener, and while it is null, button taps do nothing.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.callback.ResultListener;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.SearchResult;

import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedStatusViewHolder> {

    /**
     * This backing list is shared with the caller. The item count and every bound row read from it
     * by index.
     */
    ArrayList<SearchResult> items;
    Context context;
    /**
     * This field stays null until setListener is called, and every click handler checks it for
     * null before calling it.
     */
    ResultListener listener;
    public SavedStatusAdapter(ArrayList<SearchResult> items, Context context){

        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public SavedStatusAdapter.SavedStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_detail_list, parent, false);


        return new SavedStatusAdapter.SavedStatusViewHolder(v);
    }

    public static class SavedStatusViewHolder extends RecyclerView.ViewHolder {

        TextView englishText, urduText;
        /**
         * Each of these six buttons is mapped to one action string in onBindViewHolder.
         */
        ImageView whatsAppButton, messengerButton, favouriteButton, copyButton, shareButton, shareEditorButton;

        SavedStatusViewHolder(View itemView) {
            super(itemView);

            urduText = itemView.findViewById(R.id.tvStatusDetailUrdu);
            englishText = itemView.findViewById(R.id.tvStatusDetailEngRom);
            whatsAppButton = itemView.findViewById(R.id.ivWhatsApp);
            messengerButton = itemView.findViewById(R.id.ivFacebookMessenger);
            favouriteButton = itemView.findViewById(R.id.ivFavourite);
            copyButton = itemView.findViewById(R.id.ivCopyClipBoard);
            shareButton = itemView.findViewById(R.id.ivShare);
            shareEditorButton = itemView.findViewById(R.id.ivShareToUrduEditor);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedStatusViewHolder holder, final int position) {

        Log.i("urduStatus", "data : " + items.get(position).getUrdu());
        Log.i("englishStatus", "data : " + items.get(position).getRoman());
        // An empty Roman text means the entry shows only its Urdu text; any other value shows only
        // the Roman view. If getRoman() returned null, equals would throw NullPointerException
        // here.
        if (items.get(position).getRoman().equals("")) {

            holder.urduText.setVisibility(View.VISIBLE);
            holder.englishText.setVisibility(View.GONE);
        } else {

            holder.urduText.setVisibility(View.GONE);
            holder.englishText.setVisibility(View.VISIBLE);
        }

        // Both texts are set even though one view is hidden, so a recycled holder never keeps the
        // previous row's text in its hidden view.
        holder.urduText.setText(items.get(position).getUrdu());
        holder.englishText.setText(items.get(position).getRoman());


        // Every row gets the status_delete drawable whatever the entry holds, so this icon needs
        // no per-item state.
        holder.favouriteButton.setBackgroundResource(R.drawable.status_delete);

        // The handler captures position when the row is bound, and it reads items at that index
        // only when tapped.
        holder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The arguments go in this order: position, status ID, category ID, Urdu text,
                    // Roman text, author, and the action string "whatsapp" that tells the listener
                    // which button fired.
                    listener.onStatusButtonClicked(position, items.get(position).getStatusId(), items.get(position).getCategoryId(), items.get(position).getUrdu(), items.get(position).getRoman(), items.get(position).getAuthor(), "whatsapp");
                }
            }
        });

        holder.messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onStatusButtonClicked(position, items.get(position).getStatusId(), items.get(position).getCategoryId(), items.get(position).getUrdu(), items.get(position).getRoman(), items.get(position).getAuthor(), "messenger");

                }
            }
        });

        // This button carries the delete drawable, but it still sends the "favourite" action
        // string.
        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onStatusButtonClicked(position, items.get(position).getStatusId(),items.get(position).getCategoryId(), items.get(position).getUrdu(), items.get(position).getRoman(), items.get(position).getAuthor(), "favourite");

                }
            }
        });

        // The listener gets both texts, so it can choose between them based on which one is empty.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onStatusButtonClicked(position, items.get(position).getStatusId(), items.get(position).getCategoryId(), items.get(position).getUrdu(), items.get(position).getRoman(), items.get(position).getAuthor(), "copyClipBoard");

                }
            }
        });

        // The "share" and "shareToUrduEditor" handlers below pass getCategoryId() as the second
        // argument and getStatusId() as the third.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onStatusButtonClicked(position, items.get(position).getCategoryId(), items.get(position).getStatusId(), items.get(position).getUrdu(), items.get(position).getRoman(), items.get(position).getAuthor(), "share");
                }
            }
        });

        holder.shareEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onStatusButtonClicked(position, items.get(position).getCategoryId(), items.get(position).getStatusId(), items.get(position).getUrdu(), items.get(position).getRoman(), items.get(position).getAuthor(), "shareToUrduEditor");

                }
            }
        });
    }

    /**
     * This replaces any earlier listener. The handlers read the field at tap time, so rows bound
     * before this call also reach the new listener.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}

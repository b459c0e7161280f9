/*
 * Handles a tap on a StatusDetailAdapter row's Messenger button. It forwards the item at the
 * stored position (id, foreignId, Urdu and English text, key) to clickListener with the action
 * "messenger".
 */
package app.status.ui;

import android.view.View;

public final class StatusMessengerClick
implements View.OnClickListener {
    public final StatusDetailAdapter adapter;
    public final int position;

    public StatusMessengerClick(StatusDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A null listener makes the tap a no-op.
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onStatusAction(this.position, this.adapter.items.get(this.position).id, this.adapter.items.get(this.position).foreignId, this.adapter.items.get(this.position).urduText, this.adapter.items.get(this.position).englishText, this.adapter.items.get(this.position).key, "messenger");
        }
    }
}

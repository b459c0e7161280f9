package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns single taps on RecyclerView children into item clicks without taking over the touch
 * stream.
 */
public class ItemTapListener implements RecyclerView.OnItemTouchListener {

    /**
     * This is called when an interested view has been touched.
     *
     * @param callbackView The parent view.
     * @param position     The position of the item.
     */
    public interface OnItemClickListener {
        void onItemClick(View callbackView, int position);
        //when we click on item click method will be called
    }

    private OnItemClickListener listener;//obect listener of our listener interface
    GestureDetector gestureDetector;

    public ItemTapListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // The detector reports a tap only on the ACTION_UP that completes it, so scrolls and long
        // presses never reach the listener.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Only a completed single tap counts as a click
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        //when we have touched the screen or click in this case
        View callbackView = view.findChildViewUnder(event.getX(), event.getY());
        // Because of short-circuiting, the detector sees an event only when a child lies under it
        // and a listener is set.
        if (callbackView != null && listener != null && gestureDetector.onTouchEvent(event)) {
            listener.onItemClick(callbackView, view.getChildAdapterPosition(callbackView));
        }
        // Returning false never intercepts, so scrolling and the children's own touch handling
        // keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


}

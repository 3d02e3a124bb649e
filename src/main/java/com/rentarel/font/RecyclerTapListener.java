/*
 * Turns single taps on a RecyclerView into item positions for a callback, while leaving scrolling
 * and child touches to the list itself.
 */
package com.rentarel.font;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

    GestureDetector gestureDetector;
    private ItemTapListener listener;

    public interface ItemTapListener {
        void onItemTapped(int position);
    }

    public RecyclerTapListener(Context context, ItemTapListener listener) {
        this.listener = listener;
        // The detector reports true only for the up event of a single tap, so drags and flings
        // never reach the callback.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public final boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // A touch that lands between or outside the children finds no view and is ignored.
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            // The position comes from the adapter, matching the index of the item's data.
            this.listener.onItemTapped(recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false never claims the gesture, so the list keeps scrolling normally.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

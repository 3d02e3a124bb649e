/*
 * Reports taps on RecyclerView items: a GestureDetector sees each event passing through
 * onInterceptTouchEvent and confirms a single tap, and the position of the child under the touch
 * goes to the OnItemTapListener. Events are never intercepted, so the list still scrolls and
 * children still get their touches.
 */
package com.rentarel.effect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTapListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemTapListener itemListener;

    public interface OnItemTapListener {
        void onItemTapped(int position);
    }

    public RecyclerTapListener(Context context, OnItemTapListener itemTapListener) {
        this.itemListener = itemTapListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && this.itemListener != null && this.gestureDetector.onTouchEvent(e)) {
            this.itemListener.onItemTapped(rv.getChildPosition(child));
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

/*
 * Click handler for a face label's cross icon: it removes that one label view from the frame
 * drawFaceBox added it to, and leaves the drawn face boxes in place.
 */
package com.rentarel.dashbord;

import android.view.View;
import android.widget.FrameLayout;

final class RemoveFaceClickListener implements View.OnClickListener {


    final FaceComparisonFragment fragment;
    final FrameLayout overlayFrame;
    final View labelView;

    RemoveFaceClickListener(FaceComparisonFragment fragment, FrameLayout frame, View view) {
        this.fragment = fragment;
        this.overlayFrame = frame;
        this.labelView = view;
    }

    @Override
    public final void onClick(View it) {
        this.overlayFrame.removeView(this.labelView);
    }
}

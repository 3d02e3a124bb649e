// Stand-in for the Facebook Audience Network banner (an ad service: a plain stand-in, no ads fetched).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain "Ad" banner once loaded. */
public class AdView extends LinearLayout {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    /** Loads the banner: a plain placeholder. */
    public void loadAd() {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (size.heightDp * getResources().getDisplayMetrics().density)));
    }

    /** Destroys the banner. */
    public void destroy() {
        removeAllViews();
    }
}

// Stand-in for the Facebook Audience Network ad choices view (an ad service: a plain stand-in).
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}

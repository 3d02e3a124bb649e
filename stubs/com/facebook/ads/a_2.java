// Stand-in for the Facebook Audience Network ad choices view (an ad service: a plain stand-in).
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class a_2 extends TextView {
    public a_2(Context context, NativeAd ad) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}

// Stand-in for the Facebook Audience Network native ad (an ad service: a plain stand-in, no ads fetched).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** Loads a plain placeholder ad and tells the listener on the main thread. */
public class NativeAd {
    public enum MediaCacheFlag { ALL }

    /** The ad's icon. */
    public static final class Image {
        final int colour = Color.rgb(0x42, 0x67, 0xB2);
    }

    private final List<View> registered = new ArrayList<>();
    private final Image icon = new Image();
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public String getAdTitle() {
        return "Placeholder ad";
    }

    public String getAdBody() {
        return "An ad would show here.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public Image getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Image icon, ImageView view) {
        view.setImageDrawable(new ColorDrawable(icon.colour));
    }

    /** Makes the views clickable as the ad; a click leads nowhere here. */
    public void registerViewForInteraction(View container, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(clicked -> { });
            registered.add(view);
        }
    }

    /** Unregisters the views registered for clicks. */
    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}

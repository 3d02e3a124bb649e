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
    public enum MediaCacheFlag { e }

    /** The ad's icon. */
    public static final class Image {
        final int colour = Color.rgb(0x42, 0x67, 0xB2);
    }

    /** The loaded ad's texts. */
    public final class Ad {
        public String e() {
            return "Placeholder ad";
        }

        public String f() {
            return "An ad would show here.";
        }

        public String g() {
            return "Learn more";
        }

        public String h() {
            return "Sponsored";
        }

        /** Unregisters the views registered for clicks. */
        public void r() {
            for (View view : registered) {
                view.setOnClickListener(null);
            }
            registered.clear();
        }
    }

    public final Ad a = new Ad();
    private final List<View> registered = new ArrayList<>();
    private final Image icon = new Image();
    private c listener;

    public NativeAd(Context context, String placementId) {
    }

    public void a(c listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void a(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }

    public Image a() {
        return icon;
    }

    public static void a(Image icon, ImageView view) {
        view.setImageDrawable(new ColorDrawable(icon.colour));
    }

    /** Makes the views clickable as the ad; a click leads nowhere here. */
    public void a(View container, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(clicked -> { });
            registered.add(view);
        }
    }
}

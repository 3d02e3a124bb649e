/*
 * Previews one image file and lets the user share it or go back to editing, with a native ad shown
 * below. onCreate reads the "imagePath" extra once, and both the preview and the share button use
 * that path. The share button wraps the path in a FileProvider content URI under the authority
 * com.rentarel.fileprovider so the chosen app can read it. The ad is requested at the end of
 * onCreate. When it arrives, its listener inflates the ad layout into native_ad_container, fills
 * it in and registers it for clicks, and onStop unregisters it.
 */
package com.rentarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentarel.view.BitmapImageSource;
import com.rentarel.view.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageShareActivity extends AppCompatActivity {
    /**
     * Created in onCreate and read by the load callback and by onStop; it is kept for the life of
     * the activity.
     */
    NativeAd nativeAd;
    LinearLayout adContainer;
    LinearLayout nativeAdView;
    private SubsamplingScaleImageView imagePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        imagePreview = findViewById(R.id.imagePreview);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Image Preview");
        // Final because the share listener captures it. The same file path is previewed and shared.
        final String imgPath = getIntent().getStringExtra("imagePath");
        imagePreview.setImage(BitmapImageSource.fromPath(imgPath));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow behaves like the system back key.
                ImageShareActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain ACTION_SEND wrapped in a chooser titled "Select", so the user picks the
                // receiving app each time.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                // The receiver gets a content URI for the file, which it may read, labelled as
                // image/jpeg.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(ImageShareActivity.this, "com.rentarel.fileprovider", new File(imgPath)));
                // Without this read grant the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ImageShareActivity.this.startActivity(Intent.createChooser(intent, "Select"));
            }
        });
        findViewById(R.id.llEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing resumes on whichever screen started this one, by finishing; no result is
                // sent back.
                ImageShareActivity.this.finish();
            }
        });

        // The ad placement id comes from the native_add_id string resource.
        nativeAd = new NativeAd(this, getString(R.string.native_add_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Drops any earlier view registration before the new layout is registered below.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                adContainer = findViewById(R.id.native_ad_container);
                // Inflated with attachToRoot false so the container's layout params apply; the
                // next line then adds the view by hand.
                nativeAdView = (LinearLayout) LayoutInflater.from(ImageShareActivity.this).inflate(R.layout.native_container, adContainer, false);
                // Add the native ad view to the ad container
                adContainer.addView(nativeAdView);
                // Create native UI using the ad metadata
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                // Set the Media view.
                nativeAdMedia.setNativeAd(nativeAd);
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ImageShareActivity.this, nativeAd);
                adChoicesContainer.addView(adChoicesView);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // adContainer is the registered ad view, but only the title and the call-to-action
                // button respond to clicks.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);


            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen to Firebase Analytics each time the activity becomes visible.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Update edit text ", "Text Edit ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the ad's hold on the views once the screen is hidden; onAdLoaded unregisters
        // again before any later registration.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }
}

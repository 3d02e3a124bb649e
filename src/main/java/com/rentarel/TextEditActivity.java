/*
 * Lets the user edit a quote passed in the "TextString" extra, and when the floating button is
 * tapped returns the edited text to the caller under the same key with RESULT_OK. It also requests
 * a native ad, whose listener fills an ad layout only after loading succeeds, and onStop
 * unregisters the ad's views. The ad container fields are written only from that listener.
 */
package com.rentarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class TextEditActivity extends AppCompatActivity {
    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Update Quote");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Acts like system Back and finishes without setResult, so the caller receives
        // RESULT_CANCELED and keeps its original text.
        toolbar.setNavigationOnClickListener(view -> {
            TextEditActivity.this.onBackPressed();
        });


        //===================================================================================================
        //==========================================  native ads ============================================

        nativeAd = new NativeAd(this, getString(R.string.native_add_id));
        // Runs once the ad is ready; any earlier view registration is dropped before the newly
        // inflated layout is registered.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                adContainer = findViewById(R.id.native_ad_container);
                // Inflated with attachToRoot false so layout params come from adContainer, while
                // the view itself is added explicitly on the next line.
                adView = (LinearLayout) LayoutInflater.from(TextEditActivity.this)
                        .inflate(R.layout.native_container, adContainer, false);
                adContainer.addView(adView);
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                // Setting the MediaView
                nativeAdMedia.setNativeAd(nativeAd);
                // Add the ad choices view to its container.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                View adChoicesView = new AdChoicesView(TextEditActivity.this,
                        nativeAd);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are passed as clickable views.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adContainer, clickableViews);

            }

        });
        // MediaCacheFlag.ALL asks the SDK to cache the ad's media before onAdLoaded fires, so the
        // icon and MediaView have content to show.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);



        //==============================================================================================================
        //===================================    views ============================================

        FloatingActionButton floatingActionButton = findViewById(R.id.fab);
        EditText editText = findViewById(R.id.tvEdit);
        editText.setText(getIntent().getStringExtra("TextString"));
        // Moves the cursor to the end of the text; the caller must supply the extra, because
        // length() is called on it directly.
        editText.setSelection(getIntent().getStringExtra("TextString").length());

        floatingActionButton.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            // Uses the same key as the incoming extra, so the caller reads both the input and the
            // result under one name.
            returnIntent.putExtra("TextString", editText.getText().toString());
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });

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
        // Reports the screen name and class override to Firebase Analytics each time the activity
        // becomes visible.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Update edit text ", "Text Edit ");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the ad from the views registered in onAdLoaded once the screen is no longer
        // visible.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    /**
     * Set only inside onAdLoaded and null until an ad has loaded.
     */
    LinearLayout adContainer;
    LinearLayout adView;

}

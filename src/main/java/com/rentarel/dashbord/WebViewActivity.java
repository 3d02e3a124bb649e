package com.rentarel.dashbord;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentarel.R;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    private String url;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String app_id = getString(R.string.add_id);
        // initialize the mobile ads sdk once with the app id
        MobileAds.initialize(this, app_id);
        webView = findViewById(R.id.webview);

        //regular banner
        adView = new AdView(WebViewActivity.this, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);
        url = "https://www.blog-site.example/blogs";
        adView.loadAd();

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("https://" + getIntent().getStringExtra("show_info"));

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait getting details.");
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("on finish");
                // onPageFinished can fire for each page and redirect, so the dialog is dismissed
                // only while it is still showing.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Celebrity details screen", "WebView");
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the super call tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

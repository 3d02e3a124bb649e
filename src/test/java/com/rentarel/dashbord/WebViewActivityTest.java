/*
 * Checks under Robolectric that the web view screen, started with a "show_info" extra, loads that
 * address over https with JavaScript on and puts an "Ad" banner in its banner container. It also
 * checks that the screen shows a progress dialog, which the page-finished callback then closes.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void loadsTheDetailsPageOverHttpsAndClosesTheProgressWhenItFinishes() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("show_info", "www.example.org/jane")).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("https://www.example.org/jane", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The banner container's first child is the AdView, a LinearLayout, whose first child is
        // the "Ad" TextView that its loadAd adds.
        assertEquals("Ad", ((TextView) ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0)).getChildAt(0)).getText().toString());

        // getLatestDialog gives whichever dialog was shown last, so this relies on no other dialog
        // opening during setup.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Robolectric's web view loads no page, so the page end is simulated by calling the
        // registered client by hand.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.example.org/jane");
        assertFalse(progress.isShowing());
    }
}

package com.rentarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import com.shashank.sony.fancywalkthroughlib.c;
import com.shashank.sony.fancywalkthroughlib.cardscale.CardScaleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-page intro. When e() runs, it opens LoginActivity and stores "isWalkthrough", which
 * SplashActivity checks to skip this screen on later launches.
 */
public class WalkThrouhActivity extends com.shashank.sony.fancywalkthroughlib.a_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c walkThroughObject1 = new c("Facelyser", "Welcome to the platform of Face Analysis and many more exciting features.");

        c walkThroughObject2 = new c("Face Analysis ", "Analyse your facial expressions and discover your emotions.");

        c walkThroughObject3 = new c("Face Comparison", "Estimate your similarity with further faces.");

        c walkThroughObject4 = new c("Celebrity Recognize", "Identify your Favourite celebs.");

        c walkThroughObject5 = new c("Quote's Extraction", "Pick the quotes from snap and reform it.");

        walkThroughObject1.h = R.color.white;
        walkThroughObject1.a();

        walkThroughObject2.h = R.color.white;
        walkThroughObject2.a();
        walkThroughObject3.h = R.color.white;
        walkThroughObject3.a();
        walkThroughObject4.h = R.color.white;
        walkThroughObject4.a();
        walkThroughObject5.h = R.color.white;
        walkThroughObject5.a();

        List<c> items = new ArrayList<>();
        items.add(walkThroughObject1);
        items.add(walkThroughObject2);
        items.add(walkThroughObject3);
        items.add(walkThroughObject4);
        items.add(walkThroughObject5);

        // Must be created here, before e() can run, because e() writes through it.
        prefs = new PrefsHelper(this);


        // Applied after the list is built, so all five pages share the same values.
        for (c item : items) {
            item.f = R.color.black;
            item.g = R.color.black;

        }
        p.setText("Get Started");
        q.setVisibility(View.VISIBLE);
        r.setBackgroundColor(ContextCompat.getColor(this, R.color.cyan));
        m.setInactiveIndicatorColor(R.color.grey_600);
        m.setActiveIndicatorColor(R.color.blue);

        // The same list feeds the field, the adapter and the indicator count on the last line, so
        // adding a page needs only another items.add.
        super.u = items;
        super.o = new com.shashank.sony.fancywalkthroughlib.b(items, getSupportFragmentManager(), com.shashank.sony.fancywalkthroughlib.a_2.a(0, this), t);
        super.s = new CardScaleListener(n, o);
        CardScaleListener scaleListener = super.s;
        // Enlarge the current card once, then mark scaling as applied
        if (!scaleListener.scaleEnabled) {
            CardView card = scaleListener.provider.getCardAt(scaleListener.viewPager.getCurrentItem());
            if (card != null) {
                card.animate().scaleY(1.1F);
                card.animate().scaleX(1.1F);
            }
        }
        // Set even when no card was found, so the enlargement is never retried.
        scaleListener.scaleEnabled = true;
        n.setAdapter(o);
        n.setPageTransformer(false, super.s);
        m.setPageIndicators(items.size());

    }

    PrefsHelper prefs;

    @Override
    public final void e() {
        Intent intent = new Intent(this, LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are removed instead of
        // another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Written with apply(), so the flag is saved asynchronously after the activity starts.
        prefs.putBoolean2("isWalkthrough", true);

        finish();
    }
}

/*
 * Sets up a library-provided card walkthrough. It builds five title-and-description cards and
 * styles them along with the inherited controls. It then installs them, in order, into the
 * inherited adapter, the card scale listener, the pager and the page indicator.
 */
package com.rentarel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import com.shashank.sony.fancywalkthroughlib.FancyWalkthroughActivity;
import com.shashank.sony.fancywalkthroughlib.FancyWalkthroughAdapter;
import com.shashank.sony.fancywalkthroughlib.FancyWalkthroughCard;
import com.shashank.sony.fancywalkthroughlib.cardscale.CardScaleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Five-page intro. When onFinishButtonPressed() runs, it opens LoginActivity and stores "isWalkthrough", which
 * SplashActivity checks to skip this screen on later launches.
 */
public class WalkThrouhActivity extends FancyWalkthroughActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order cards are added to the list below is the page order, first to fifth.
        FancyWalkthroughCard walkThroughObject1 = new FancyWalkthroughCard("Facelyser", "Welcome to the platform of Face Analysis and many more exciting features.");

        FancyWalkthroughCard walkThroughObject2 = new FancyWalkthroughCard("Face Analysis ", "Analyse your facial expressions and discover your emotions.");

        FancyWalkthroughCard walkThroughObject3 = new FancyWalkthroughCard("Face Comparison", "Estimate your similarity with further faces.");

        FancyWalkthroughCard walkThroughObject4 = new FancyWalkthroughCard("Celebrity Recognize", "Identify your Favourite celebs.");

        FancyWalkthroughCard walkThroughObject5 = new FancyWalkthroughCard("Quote's Extraction", "Pick the quotes from snap and reform it.");

        walkThroughObject1.setBackgroundColor(R.color.white);

        walkThroughObject2.setBackgroundColor(R.color.white);
        walkThroughObject3.setBackgroundColor(R.color.white);
        walkThroughObject4.setBackgroundColor(R.color.white);
        walkThroughObject5.setBackgroundColor(R.color.white);

        List<FancyWalkthroughCard> items = new ArrayList<>();
        items.add(walkThroughObject1);
        items.add(walkThroughObject2);
        items.add(walkThroughObject3);
        items.add(walkThroughObject4);
        items.add(walkThroughObject5);

        // Must be created here, before onFinishButtonPressed() can run, because it writes through it.
        prefs = new PrefsHelper(this);


        // Title and description colours are set in one pass over all five cards.
        for (FancyWalkthroughCard item : items) {
            item.setTitleColor(R.color.black);
            item.setDescriptionColor(R.color.black);

        }
        // finishButton, navigationControls, background, circleIndicatorView, pager and typeface
        // are inherited fields, not created here.
        finishButton.setText("Get Started");
        navigationControls.setVisibility(View.VISIBLE);
        background.setBackgroundColor(ContextCompat.getColor(this, R.color.cyan));
        circleIndicatorView.setInactiveIndicatorColor(R.color.grey_600);
        circleIndicatorView.setActiveIndicatorColor(R.color.blue);

        // pages and adapter are assigned to the superclass fields before the scale listener is
        // built, because its constructor is handed this same adapter.
        super.pages = items;
        super.adapter = new FancyWalkthroughAdapter(items, getSupportFragmentManager(), FancyWalkthroughActivity.dpToPixels(0, this), typeface);
        super.cardScaleListener = new CardScaleListener(pager, adapter);
        CardScaleListener scaleListener = super.cardScaleListener;
        // Enlarge the current card once, then mark scaling as applied
        if (!scaleListener.scaleEnabled) {
            // The pager has no adapter yet at this point, so getCurrentItem() gives its initial
            // index, and the null check covers a card that does not exist yet.
            CardView card = scaleListener.provider.getCardAt(scaleListener.viewPager.getCurrentItem());
            if (card != null) {
                // Both calls go through the card's ViewPropertyAnimator, so Y and X each animate
                // to 1.1.
                card.animate().scaleY(1.1F);
                card.animate().scaleX(1.1F);
            }
        }
        scaleListener.scaleEnabled = true;
        pager.setAdapter(adapter);
        // With reverseDrawingOrder false, pages are drawn in index order, and the scale listener
        // serves as the page transformer during swipes.
        pager.setPageTransformer(false, super.cardScaleListener);
        // One indicator dot per card, which is five here.
        circleIndicatorView.setPageIndicators(items.size());

    }

    PrefsHelper prefs;

    @Override
    public final void onFinishButtonPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the activities
        // above it are cleared instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // apply() updates the in-memory value at once, so SplashActivity reads the flag as true on
        // later launches.
        prefs.putBoolean("isWalkthrough", true);

        finish();
    }
}

/*
 * Drives the walkthrough screen. It locates the pager and its adapter by searching the view tree,
 * then checks that there are five cards and five indicators and that only the current card is
 * scaled up. It then moves to the last card, where the Get Started button becomes visible.
 * Clicking it is expected to open the login screen with FLAG_ACTIVITY_CLEAR_TOP, store
 * isWalkthrough as true and finish the activity.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.shashank.sony.fancywalkthroughlib.CircleIndicatorView;
import com.shashank.sony.fancywalkthroughlib.FancyWalkthroughAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalkThrouhActivityTest {
    @Test
    public void fiveCardsTheCurrentOneEnlargedAndGetStartedOpensLogin() {
        WalkThrouhActivity activity = Robolectric.buildActivity(WalkThrouhActivity.class).setup().get();
        // Runs work posted during setup before the cards are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class);
        FancyWalkthroughAdapter cards = (FancyWalkthroughAdapter) pager.getAdapter();

        assertEquals(5, cards.getCount());
        assertEquals(5, find(root, CircleIndicatorView.class).getPageIndicators());
        assertEquals("Facelyser", find(cards.getCardAt(0), TextView.class).getText().toString());
        // Scales are floats, so they are compared within 1e-4; card 0 is current at start and
        // drawn at 1.1, while card 1 stays at 1.
        assertEquals(1.1f, cards.getCardAt(0).getScaleX(), 1e-4);
        assertEquals(1f, cards.getCardAt(1).getScaleX(), 1e-4);

        Button getStarted = find(root, Button.class);
        assertEquals("Get Started", getStarted.getText().toString());
        // INVISIBLE rather than GONE, so the button keeps its place in the layout while hidden.
        assertEquals(View.INVISIBLE, getStarted.getVisibility());
        // Jumps without smooth scrolling to index 4, the fifth and last card; the idle that
        // follows lets posted page-change work run before visibility is checked.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Quote's Extraction", find(cards.getCardAt(4), TextView.class).getText().toString());
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        getStarted.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(new PrefsHelper(RuntimeEnvironment.getApplication()).getBoolean("isWalkthrough"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first, pre-order search: it returns the view itself when it matches, otherwise the
     * first match among its children in child order, or null when there is none. Callers here
     * dereference the result, so an absent view ends the test with a NullPointerException.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

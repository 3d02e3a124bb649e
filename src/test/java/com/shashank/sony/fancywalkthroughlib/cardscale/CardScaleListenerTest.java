/*
 * Checks how CardScaleListener scales and raises three CardViews as a ViewPager scrolls, with a
 * provider fixing the base elevation at 2. The expected numbers fit scale 1 + 0.1·w and elevation
 * 2 + 10·w, where w is how far a card has gained focus.
 */
package com.shashank.sony.fancywalkthroughlib.cardscale;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;

import com.rentarel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardScaleListenerTest {
    private final CardView[] cards = new CardView[3];
    private CardScaleListener listener;

    @Before
    public void setUp() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new CardView(context);
        }
        listener = new CardScaleListener(new ViewPager(context), new CardScaleListener.CardProvider() {
            public float getBaseElevation() {
                return 2f;
            }

            public CardView getCardAt(int position) {
                return cards[position];
            }

            public int getCount() {
                return cards.length;
            }
        });
        // Setup turns scaling on; the last test switches it off again.
        listener.scaleEnabled = true;
    }

    @Test
    public void scrollingForwardGrowsTheNextCardAndShrinksTheCurrentOne() {
        // At offset 0.25 forward, the current card has w = 0.75 (scale 1.075, elevation 9.5) and
        // the next card has w = 0.25 (scale 1.025, elevation 4.5).
        listener.onPageScrolled(0, 0.25f, 0);

        assertEquals(1.075f, cards[0].getScaleX(), 1e-4);
        assertEquals(9.5f, cards[0].getCardElevation(), 1e-4);
        assertEquals(1.025f, cards[1].getScaleY(), 1e-4);
        assertEquals(4.5f, cards[1].getCardElevation(), 1e-4);
    }

    @Test
    public void scrollingBackwardSwapsTheRolesAndInvertsTheFraction() {
        listener.onPageScrolled(0, 0.25f, 0);
        // The offset falling from 0.25 to 0.1 reads as a backward scroll: card 1 gets w = 0.1
        // (1.01, 3) and card 0 gets w = 0.9 (1.09, 11).
        listener.onPageScrolled(0, 0.1f, 0);

        // The right-hand card now loses focus with fraction 0.9, the left one gains it.
        assertEquals(1.01f, cards[1].getScaleX(), 1e-4);
        assertEquals(3f, cards[1].getCardElevation(), 1e-4);
        assertEquals(1.09f, cards[0].getScaleX(), 1e-4);
        assertEquals(11f, cards[0].getCardElevation(), 1e-4);
    }

    @Test
    public void theLastPageChangesNothingAndScalingCanBeOff() {
        // Position 2 is the last of three cards, so there is no next card and card 2 keeps scale
        // 1.
        listener.onPageScrolled(2, 0.5f, 0);
        assertEquals(1f, cards[2].getScaleX(), 1e-4);

        listener.scaleEnabled = false;
        // With scaling off the scale stays at 1, yet elevation still follows the offset: 2 +
        // 10·0.5 = 7.
        listener.onPageScrolled(0, 0.5f, 0);
        assertEquals(1f, cards[0].getScaleX(), 1e-4);
        assertEquals(7f, cards[0].getCardElevation(), 1e-4);
    }
}

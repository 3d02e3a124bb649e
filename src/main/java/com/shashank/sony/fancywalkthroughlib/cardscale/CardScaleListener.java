/*
 * Scales and raises the two cards a ViewPager is moving between, in step with the scroll. The
 * constructor registers the listener with the pager. On each onPageScrolled it works out which
 * card is leaving, which is arriving and what fraction of the move is done. It then sets scale and
 * elevation from that fraction, reading the cards and the base elevation through CardProvider.
 * Scaling happens only while scaleEnabled is true, while elevation changes in both cases.
 */
package com.shashank.sony.fancywalkthroughlib.cardscale;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public final class CardScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    /**
     * The offset from the last call that passed the bounds check, compared with the new one to
     * tell the scroll direction.
     */
    private float lastOffset;
    public boolean scaleEnabled;
    public ViewPager viewPager;
    public CardProvider provider;

    public CardScaleListener(ViewPager pager, CardProvider cardProvider) {
        this.viewPager = pager;
        this.viewPager.addOnPageChangeListener(this);
        this.provider = cardProvider;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = this.provider.getBaseElevation();
        int currentPosition;
        float fraction;
        // A shrinking offset means the pager is scrolling backwards
        if (this.lastOffset > positionOffset) {
            // Backwards: position + 1 is the card being left and position the one being entered;
            // fraction rises toward 1 as offset falls, e.g. offset 0.3 gives 0.7.
            currentPosition = position + 1;
            fraction = 1.0F - positionOffset;
        } else {
            currentPosition = position;
            position = position + 1;
            fraction = positionOffset;
        }
        // Both indices must be below getCount; on the last page position + 1 is out of range, so
        // nothing changes and lastOffset is not updated.
        if ((position <= this.provider.getCount() - 1) && (currentPosition <= this.provider.getCount() - 1)) {
            CardView currentCard = this.provider.getCardAt(currentPosition);
            if (currentCard != null) {
                if (this.scaleEnabled) {
                    // The leaving card goes from scale 1.1 at fraction 0 to 1.0 at fraction 1, and
                    // its elevation from 6 × base to base, e.g. base 2 at fraction 0.5 gives 5 × 2
                    // × 0.5 + 2 = 7.
                    currentCard.setScaleX((float) (1.0D + 0.1D * (1.0F - fraction)));
                    currentCard.setScaleY((float) (1.0D + 0.1D * (1.0F - fraction)));
                }
                currentCard.setCardElevation(5.0F * baseElevation * (1.0F - fraction) + baseElevation);
            }
            CardView nextCard = this.provider.getCardAt(position);
            if (nextCard != null) {
                if (this.scaleEnabled) {
                    // The arriving card mirrors this, growing from scale 1.0 to 1.1 and from base
                    // to 6 × base elevation as fraction goes from 0 to 1.
                    nextCard.setScaleX((float) (1.0D + 0.1D * fraction));
                    nextCard.setScaleY((float) (1.0D + 0.1D * fraction));
                }
                nextCard.setCardElevation((5.0F * baseElevation) * fraction + baseElevation);
            }
            this.lastOffset = positionOffset;
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void transformPage(View page, float position) {
    }


    public interface CardProvider {
        float getBaseElevation();

        CardView getCardAt(int position);

        int getCount();
    }
}

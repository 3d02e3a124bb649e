// Stand-in for the walkthrough library's pager adapter (not served by any registry).
package com.shashank.sony.fancywalkthroughlib;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shashank.sony.fancywalkthroughlib.cardscale.CardScaleListener;

import java.util.ArrayList;
import java.util.List;

/** One CardView a page, made from the cards' texts and colours. */
public class FancyWalkthroughAdapter extends PagerAdapter implements CardScaleListener.CardProvider {
    private final List<FancyWalkthroughCard> cards;
    private final List<CardView> views = new ArrayList<>();
    private final float baseElevation;
    private final Typeface typeface;

    /** The fragment manager is not used: the pages are plain views. */
    public FancyWalkthroughAdapter(List<FancyWalkthroughCard> cards, FragmentManager fragmentManager, float baseElevation, Typeface typeface) {
        this.cards = cards;
        this.baseElevation = baseElevation;
        this.typeface = typeface;
        for (int i = 0; i < cards.size(); i++) {
            views.add(null);
        }
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardAt(int position) {
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds each page as a plain CardView showing only the title and description; the library's
     * adapter is a fragment pager adapter whose pages are fragments, and its cards can also show
     * an image.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FancyWalkthroughCard card = cards.get(position);
        CardView view = new CardView(container.getContext());
        view.setCardElevation(baseElevation);
        if (card.colouredBackground) {
            view.setCardBackgroundColor(ContextCompat.getColor(container.getContext(), card.backgroundColor));
        }
        int padding = (int) (24 * container.getResources().getDisplayMetrics().density);
        LinearLayout texts = new LinearLayout(container.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(padding, padding, padding, padding);
        texts.addView(text(container, card.title, card.titleColor, 24, Typeface.BOLD));
        texts.addView(text(container, card.description, card.descriptionColor, 16, Typeface.NORMAL));
        view.addView(texts);
        container.addView(view, new android.support.v4.view.ViewPager.LayoutParams());
        views.set(position, view);
        return view;
    }

    private TextView text(ViewGroup container, String value, int colour, int size, int style) {
        TextView text = new TextView(container.getContext());
        text.setText(value);
        text.setTextSize(size);
        text.setTypeface(typeface, style);
        text.setGravity(Gravity.CENTER);
        if (colour != 0) {
            text.setTextColor(ContextCompat.getColor(container.getContext(), colour));
        }
        return text;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.set(position, null);
    }
}

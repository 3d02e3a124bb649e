// Stand-in for the walkthrough library's base activity (not served by any registry).
package com.shashank.sony.fancywalkthroughlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.shashank.sony.fancywalkthroughlib.cardscale.CardScaleListener;

import java.util.List;

/**
 * A pager of cards over a background, with a page indicator and a button that shows on the last
 * page and calls onFinishButtonPressed(). Subclasses fill pages, adapter and cardScaleListener and
 * hand the adapter to the pager.
 */
public abstract class FancyWalkthroughActivity extends AppCompatActivity {
    /** Page indicator. */
    protected CircleIndicatorView circleIndicatorView;
    protected ViewPager pager;
    protected FancyWalkthroughAdapter adapter;
    /** The button shown on the last page. */
    protected Button finishButton;
    /** The bar that holds the indicator and the button. */
    protected LinearLayout navigationControls;
    /** The background behind the cards. */
    protected LinearLayout background;
    protected CardScaleListener cardScaleListener;
    /** The cards' typeface; null for the default. */
    protected Typeface typeface;
    protected List<FancyWalkthroughCard> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = new LinearLayout(this);
        background.setOrientation(LinearLayout.VERTICAL);
        background.setBackgroundColor(Color.WHITE);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        background.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        navigationControls = new LinearLayout(this);
        navigationControls.setOrientation(LinearLayout.VERTICAL);
        navigationControls.setGravity(Gravity.CENTER_HORIZONTAL);
        navigationControls.setVisibility(View.INVISIBLE);
        circleIndicatorView = new CircleIndicatorView(this);
        navigationControls.addView(circleIndicatorView);
        finishButton = new Button(this);
        finishButton.setVisibility(View.INVISIBLE);
        finishButton.setOnClickListener(view -> onFinishButtonPressed());
        navigationControls.addView(finishButton);
        background.addView(navigationControls, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(background);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                circleIndicatorView.setCurrentPage(position);
                finishButton.setVisibility(position == pager.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /** dp to pixels. */
    public static float dpToPixels(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The button on the last page was pressed. */
    public abstract void onFinishButtonPressed();
}

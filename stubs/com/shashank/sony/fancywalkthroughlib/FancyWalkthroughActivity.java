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
 * page and calls e(). Subclasses fill u, o and s and hand the adapter to the pager n.
 */
public abstract class a_2 extends AppCompatActivity {
    /** Page indicator. */
    protected CircleIndicatorView m;
    protected ViewPager n;
    protected b o;
    /** The button shown on the last page. */
    protected Button p;
    /** The bar that holds the indicator and the button. */
    protected LinearLayout q;
    /** The background behind the cards. */
    protected LinearLayout r;
    protected CardScaleListener s;
    /** The cards' typeface; null for the default. */
    protected Typeface t;
    protected List<c> u;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r = new LinearLayout(this);
        r.setOrientation(LinearLayout.VERTICAL);
        r.setBackgroundColor(Color.WHITE);
        n = new ViewPager(this);
        n.setId(View.generateViewId());
        r.addView(n, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        q = new LinearLayout(this);
        q.setOrientation(LinearLayout.VERTICAL);
        q.setGravity(Gravity.CENTER_HORIZONTAL);
        q.setVisibility(View.INVISIBLE);
        m = new CircleIndicatorView(this);
        q.addView(m);
        p = new Button(this);
        p.setVisibility(View.INVISIBLE);
        p.setOnClickListener(view -> e());
        q.addView(p);
        r.addView(q, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(r);
        n.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                m.setCurrentPage(position);
                p.setVisibility(position == n.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /** dp to pixels. */
    public static float a(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The button on the last page was pressed. */
    public abstract void e();
}

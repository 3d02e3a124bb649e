// Stand-in for the walkthrough library's page indicator (not served by any registry).
package com.shashank.sony.fancywalkthroughlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** A row of circles, one a page, the current page's in the active colour. */
public class CircleIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;
    private int activeColour = 0xFF000000;
    private int inactiveColour = 0xFF9E9E9E;

    public CircleIndicatorView(Context context) {
        super(context);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setActiveIndicatorColor(int colourRes) {
        activeColour = ContextCompat.getColor(getContext(), colourRes);
        invalidate();
    }

    public void setInactiveIndicatorColor(int colourRes) {
        inactiveColour = ContextCompat.getColor(getContext(), colourRes);
        invalidate();
    }

    public void setPageIndicators(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getPageIndicators() {
        return count;
    }

    void setCurrentPage(int page) {
        current = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (count * radius * 4), widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? activeColour : inactiveColour);
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}

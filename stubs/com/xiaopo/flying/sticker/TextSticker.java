// Stand-in for the sticker view library's text sticker (not served by any registry).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A text sticker: the text c over a background drawable, in the paint a_5 and alignment b_3. */
public class j extends g {
    public String c;
    public TextPaint a_5;
    public Layout.Alignment b_3 = Layout.Alignment.ALIGN_CENTER;
    private Drawable background;
    private final int padding;
    private final int maxWidth;
    private int width;
    private int height;

    public j(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        a_5 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        a_5.setTextSize(24 * density);
        a_5.setColor(Color.BLACK);
        padding = (int) (12 * density);
        maxWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        d();
    }

    public j a(Drawable drawable) {
        background = drawable;
        return this;
    }

    public j a(int color) {
        a_5.setColor(color);
        return this;
    }

    /** Sizes the sticker's box to its text, no wider than three quarters of the screen. */
    public j d() {
        String text = c == null ? "" : c;
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, a_5));
        width = Math.max(1, Math.min(textWidth, maxWidth)) + 2 * padding;
        height = layout(width).getHeight() + 2 * padding;
        return this;
    }

    /** Lays the current text out again in the box, growing the box when the text needs more room. */
    public j e() {
        int needed = layout(width).getHeight() + 2 * padding;
        if (needed > height) {
            height = needed;
        }
        return this;
    }

    private StaticLayout layout(int boxWidth) {
        return new StaticLayout(c == null ? "" : c, a_5, Math.max(1, boxWidth - 2 * padding), b_3, 1f, 0f, false);
    }

    @Override
    int width() {
        return width;
    }

    @Override
    int height() {
        return height;
    }

    @Override
    void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        StaticLayout layout = layout(width);
        canvas.save();
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}

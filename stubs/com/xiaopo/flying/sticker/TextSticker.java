// Stand-in for the sticker view library's text sticker (not served by any registry).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A text sticker: its text over a background drawable, in its paint and alignment. */
public class TextSticker extends Sticker {
    private String text;
    private final TextPaint textPaint;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Drawable background;
    private final int padding;
    private final int maxWidth;
    private int width;
    private int height;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.BLACK);
        padding = (int) (12 * density);
        maxWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        fitToText();
    }

    public TextSticker setDrawable(Drawable drawable) {
        background = drawable;
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Sizes the sticker's box to its text, no wider than three quarters of the screen. */
    public TextSticker fitToText() {
        String text = this.text == null ? "" : this.text;
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        width = Math.max(1, Math.min(textWidth, maxWidth)) + 2 * padding;
        height = layout(width).getHeight() + 2 * padding;
        return this;
    }

    /** Lays the current text out again in the box, growing the box when the text needs more room. */
    public TextSticker growToFitText() {
        int needed = layout(width).getHeight() + 2 * padding;
        if (needed > height) {
            height = needed;
        }
        return this;
    }

    private StaticLayout layout(int boxWidth) {
        return new StaticLayout(text == null ? "" : text, textPaint, Math.max(1, boxWidth - 2 * padding), alignment, 1f, 0f, false);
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

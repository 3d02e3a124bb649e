// Stand-in for the text drawable library's builder (not served by any registry).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/** Builds a drawable that shows a text on a coloured shape. */
public class TextDrawable {
    private boolean bold, upperCase, round;

    public static TextDrawable builder() {
        return new TextDrawable();
    }

    /** Starts the shape's configuration. */
    public TextDrawable beginConfig() {
        return this;
    }

    public TextDrawable bold() {
        bold = true;
        return this;
    }

    /** Text in capitals. */
    public TextDrawable toUpperCase() {
        upperCase = true;
        return this;
    }

    /** Ends the shape's configuration. */
    public TextDrawable endConfig() {
        return this;
    }

    /** A round shape. */
    public TextDrawable round() {
        round = true;
        return this;
    }

    /** The drawable: text on the colour. */
    public Drawable build(String text, int colour) {
        final String shown = upperCase ? text.toUpperCase(Locale.ROOT) : text;
        final boolean oval = round;
        final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(colour);
        final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);
        letters.setColor(Color.WHITE);
        letters.setTextAlign(Paint.Align.CENTER);
        letters.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                if (oval) {
                    canvas.drawOval(new RectF(bounds), fill);
                } else {
                    canvas.drawRect(bounds, fill);
                }
                // In this stub the text height is a quarter of the bounds' height. The library,
                // when no font size is set, uses half the smaller side of the bounds.
                letters.setTextSize(bounds.height() / 4f);
                canvas.drawText(shown, bounds.exactCenterX(), bounds.exactCenterY() - (letters.descent() + letters.ascent()) / 2, letters);
            }

            @Override
            public void setAlpha(int alpha) {
                fill.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter filter) {
                fill.setColorFilter(filter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}

// Stand-in for the text drawable library's builder (not served by any registry).
package com.a.a;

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
public class a_2 {
    private boolean upperCase, round;

    public static a_2 a() {
        return new a_2();
    }

    /** Starts the shape's configuration. */
    public a_2 c() {
        return this;
    }

    /** Text in capitals. */
    public a_2 b() {
        upperCase = true;
        return this;
    }

    /** Rounded corners. */
    public a_2 d() {
        round = true;
        return this;
    }

    /** Ends the shape's configuration. */
    public a_2 e() {
        return this;
    }

    /** The drawable: text on the colour. */
    public Drawable a(String text, int colour) {
        final String shown = upperCase ? text.toUpperCase(Locale.ROOT) : text;
        final boolean rounded = round;
        final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(colour);
        final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);
        letters.setColor(Color.WHITE);
        letters.setTextAlign(Paint.Align.CENTER);
        letters.setTypeface(Typeface.DEFAULT_BOLD);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                float corner = rounded ? Math.min(bounds.width(), bounds.height()) / 4f : 0;
                canvas.drawRoundRect(new RectF(bounds), corner, corner, fill);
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

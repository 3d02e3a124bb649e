package com.rentarel.font;

import android.graphics.Typeface;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.h;
import com.xiaopo.flying.sticker.j;

/**
 * Sticker icon handler that gives the current text sticker the next font on each tap; the a
 * callback does nothing.
 */
public final class FontCyclingStickerListener implements h {
    int cycleIndex = 0;

    String[] fontNames = { "monotype_corsiva.ttf",
                 "proxima_nova_alt_regular.otf",
                 "Oswald-LightItalic.ttf",
                 "Oswald-MediumItalic.ttf",
                 "Oswald-RegularItalic.ttf",
                 "Oswald-Stencil.ttf",
                 "GreatVibes-Regular.otf" };


    @Override
    public final void a(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public final void b(StickerView stickerView, MotionEvent e) {
        // Only text stickers change, and the counter advances only then, so taps on other stickers
        // skip no font.
        if (stickerView.getCurrentSticker() instanceof j) {
            j stickerText = (j)stickerView.getCurrentSticker();
            // Wraps over the seven fonts: the eighth change uses index 7 % 7 = 0, the first font
            // again.
            Typeface typeface = Typeface.createFromAsset(stickerView.getContext().getAssets(), this.fontNames[this.cycleIndex % 7]);
            stickerText.a_5.setTypeface(typeface);
            stickerView.invalidate();
            this.cycleIndex++;
        }
    }
}

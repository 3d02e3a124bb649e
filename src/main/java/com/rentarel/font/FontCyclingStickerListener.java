/*
 * Changes the typeface of the current text sticker each time its icon is released, stepping
 * through a fixed list of font assets and wrapping back to the first.
 */
package com.rentarel.font;

import android.graphics.Typeface;
import android.view.MotionEvent;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;


public final class FontCyclingStickerListener implements StickerIconEvent {
    /**
     * Advances only when a font is actually applied, so releases over non-text stickers do not
     * skip fonts.
     */
    int cycleIndex = 0;

    String[] fontNames = { "monotype_corsiva.ttf",
                 "proxima_nova_alt_regular.otf",
                 "Oswald-LightItalic.ttf",
                 "Oswald-MediumItalic.ttf",
                 "Oswald-RegularItalic.ttf",
                 "Oswald-Stencil.ttf",
                 "GreatVibes-Regular.otf" };


    @Override
    public final void onActionDown(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public final void onActionUp(StickerView stickerView, MotionEvent e) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            TextSticker stickerText = (TextSticker) stickerView.getCurrentSticker();
            // The modulus matches the seven names; at cycleIndex 8 the second font, index 1, is
            // loaded.
            Typeface typeface = Typeface.createFromAsset(stickerView.getContext().getAssets(), this.fontNames[this.cycleIndex % 7]);
            stickerText.setTypeface(typeface);
            stickerView.invalidate();
            this.cycleIndex++;
        }
    }
}

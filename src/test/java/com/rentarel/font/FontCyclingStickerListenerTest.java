/*
 * Checks that FontCyclingStickerListener, on each action-up, leaves its index at 0 while the
 * StickerView has no sticker. Once a text sticker is present, each action-up gives it the next of
 * seven fonts, starting over after the seventh.
 */
package com.rentarel.font;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontCyclingStickerListenerTest {
    @Test
    public void eachReleaseGivesTheTextStickerTheNextOfTheSevenFontsAndWraps() {
        Context context = RuntimeEnvironment.getApplication();
        StickerView view = new StickerView(context);
        FontCyclingStickerListener listener = new FontCyclingStickerListener();
        listener.onActionUp(view, null);
        assertEquals(0, listener.cycleIndex);

        TextSticker sticker = new TextSticker(context);
        view.addSticker(sticker, 1);
        String[] fonts = new String[8];
        // Eight releases over seven fonts: fonts[6] is the last font, and fonts[7] wraps back to
        // the first.
        for (int i = 0; i < 8; i++) {
            listener.onActionUp(view, null);
            Typeface typeface = sticker.getTypeface();
            // The family name here is expected to be the font file name the typeface was made
            // from.
            fonts[i] = shadowOf(typeface).getFontDescription().getFamilyName();
        }
        assertEquals("monotype_corsiva.ttf", fonts[0]);
        assertEquals("GreatVibes-Regular.otf", fonts[6]);
        assertEquals(fonts[0], fonts[7]);
    }
}

/*
 * Checks the text-detection screen, category 5 of CategoryActivity, fed with detections that share
 * one box. The found text becomes a single white sticker that can be edited in place and shared.
 * An empty result instead shows a prompt sticker and a snackbar.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.DetectTextResult;
import com.amazonaws.services.rekognition.model.Geometry;
import com.amazonaws.services.rekognition.model.TextDetection;
import com.rentarel.CategoryActivity;
import com.rentarel.Screens;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTextFragmentTest {
    /**
     * Every detection gets the same box, left 0.1 and top 0.4, 0.8 wide and 0.2 high, and a
     * confidence of 99; only the text and type differ.
     */
    private static TextDetection text(String value, String type) {
        return new TextDetection().withDetectedText(value).withType(type).withConfidence(99f)
                .withGeometry(new Geometry().withBoundingBox(new BoundingBox().withLeft(0.1f).withTop(0.4f).withWidth(0.8f).withHeight(0.2f)));
    }

    @Test
    public void theWordsBecomeOneWhiteStickerThatIsEditedInPlaceAndShared() {
        // One LINE with its two WORDs. The expected sticker holds the phrase once, with a trailing
        // space, so the line and its words are not both added.
        DetectTextResult quote = new DetectTextResult().withTextDetections(text("KEEP CALM", "LINE"), text("KEEP", "WORD"), text("CALM", "WORD"));
        CategoryActivity activity = Screens.open(5, Screens.bundle(Screens.image("quote.jpg", 64, 48), quote));
        StickerTextFragment screen = (StickerTextFragment) Screens.shown(activity);
        TextSticker sticker = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("KEEP CALM ", sticker.getText());
        assertEquals(Color.WHITE, sticker.getTextColor());

        screen.stickerView.getOnStickerOperationListener().onStickerDoubleTapped(sticker);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The editor receives the sticker's text, trailing space included.
        assertEquals("KEEP CALM ", edit.intent.getStringExtra("TextString"));
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Stay calm"));
        assertEquals("Stay calm", sticker.getText());
        assertSame(sticker, screen.stickerView.getCurrentSticker());
        assertTrue(Screens.reshareHasTheEdit(activity, () -> screen.stickerView.getOnStickerOperationListener().onStickerClicked(sticker)));
    }

    @Test
    public void noTextGivesASnackbarAndAPromptSticker() {
        CategoryActivity activity = Screens.open(5, Screens.bundle(Screens.image("blank.jpg", 64, 48), new DetectTextResult()));
        StickerTextFragment screen = (StickerTextFragment) Screens.shown(activity);
        assertEquals("Facelyser double tap to write your Quote ", ((TextSticker) screen.stickerView.getCurrentSticker()).getText());
        // The snackbar's text view is found by the support design library's own id.
        TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Quote not found .Double tap to update text.", message.getText().toString());
    }
}

/*
 * Checks the labels screen, category 1 of CategoryActivity, opened with a DetectLabelsResult. The
 * face menu item shows a sheet listing each label with its confidence, and a tapped row becomes a
 * cyan sticker and closes the sheet. The text item adds a white sticker that a later share
 * includes, and an empty result gives toasts and no sheet. Each test opens its own activity
 * through Screens.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amazonaws.services.rekognition.model.DetectLabelsResult;
import com.amazonaws.services.rekognition.model.Label;
import com.rentarel.CategoryActivity;
import com.rentarel.R;
import com.rentarel.Screens;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerImageFragmentTest {
    @Test
    public void theLabelsSheetListsNameAndConfidenceAndARowAddsACyanSticker() {
        DetectLabelsResult labels = new DetectLabelsResult().withLabels(
                new Label().withName("Person").withConfidence(87.4567f), new Label().withName("Smile").withConfidence(99f));
        CategoryActivity activity = Screens.open(1, Screens.bundle(Screens.image("labels.jpg", 64, 48), labels));
        StickerImageFragment screen = (StickerImageFragment) Screens.shown(activity);

        Screens.menu(activity, R.id.face);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.rvImageResult);
        assertEquals("Person 87.46%", ((TextView) rows.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals("Smile 99%", ((TextView) rows.getLayoutManager().findViewByPosition(1)).getText().toString());

        // Row 1 is tapped; its text goes onto the sticker unchanged, coloured cyan rather than the
        // white of typed text.
        Screens.tapRow(rows, 1);
        TextSticker sticker = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Smile 99%", sticker.getText());
        assertEquals(Color.CYAN, sticker.getTextColor());
        // The sheet is no longer showing once the row has added its sticker.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theTextItemAddsTheTextAsAWhiteStickerThatALaterShareHas() {
        CategoryActivity activity = Screens.open(1, Screens.bundle(Screens.image("labels.jpg", 64, 48),
                new DetectLabelsResult().withLabels(new Label().withName("Person").withConfidence(87f))));
        StickerImageFragment screen = (StickerImageFragment) Screens.shown(activity);
        Screens.menu(activity, R.id.text);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Look at me"));
        TextSticker sticker = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Look at me", sticker.getText());
        assertEquals(Color.WHITE, sticker.getTextColor());
        assertTrue(Screens.reshareHasTheEdit(activity, () -> screen.stickerView.getOnStickerOperationListener().onStickerClicked(sticker)));
    }

    @Test
    public void withoutLabelsItSaysSoAndHasNoSheet() {
        CategoryActivity activity = Screens.open(1, Screens.bundle(Screens.image("nolabels.jpg", 64, 48), new DetectLabelsResult()));
        // An empty label list toasts as soon as the screen opens. The face menu item then toasts a
        // second message, and no dialog is ever created.
        assertEquals("uh- something went wrong please try again.", ShadowToast.getTextOfLatestToast());
        Screens.menu(activity, R.id.face);
        assertEquals("so sorry data not available please again detect image.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Opens the face screen, category 2 of CategoryActivity, with a detect-faces result, and checks
 * four things: the attributes sheet, the face crop in it, turning an attribute row into a sticker,
 * and the prompt shown when no face is found. sheetFor builds a fresh activity for each result,
 * opens the sheet from the face menu item and returns the latest dialog. rows and cropSize then
 * read the sheet's two lists. Bounding boxes are fractions of the shown 480 x 360 image, so each
 * expected crop follows from multiplying the box out against that size.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.DetectFacesResult;
import com.rentarel.CategoryActivity;
import com.rentarel.R;
import com.rentarel.Screens;
import com.rentarel.TextEditActivity;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceStickerFragmentTest {
    /**
     * Replaced on every sheetFor call, so several sheets in one test each come from their own
     * activity.
     */
    private CategoryActivity activity;

    private Dialog sheetFor(DetectFacesResult faces) {
        activity = Screens.open(2, Screens.bundle(Screens.image("faces.jpg", 64, 48), faces));
        Screens.menu(activity, R.id.face);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewByPosition returns null for a row that is not laid out, so every row must be on
     * screen; each row view is itself a TextView.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.getLayoutManager().findViewByPosition(i)).getText().toString());
        }
        return texts;
    }

    /**
     * The first row of rvImages holds the face crop; its drawable's bitmap gives the pixel size,
     * width first, then height.
     */
    private static int[] cropSize(Dialog sheet) {
        View row = ((RecyclerView) sheet.findViewById(R.id.rvImages)).getLayoutManager().findViewByPosition(0);
        BitmapDrawable crop = (BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable();
        return new int[]{crop.getBitmap().getWidth(), crop.getBitmap().getHeight()};
    }

    @Test
    public void theSheetShowsTheFaceCropAndItsAttributesAndARowBecomesASticker() {
        Dialog sheet = sheetFor(new DetectFacesResult().withFaceDetails(Screens.face()));
        RecyclerView attributes = sheet.findViewById(R.id.rvImageResult);
        // The six attribute rows of Screens.face(), in this order, each as the sheet prints it.
        assertEquals("[Smile 97.65%, Mustache 80%, HAPPY 91.23%, EyesOpen 95.5%, Min Age -20, Female]", rows(attributes).toString());
        // The image shows 480 x 360; the face is its middle half.
        assertEquals(240, cropSize(sheet)[0]);
        assertEquals(180, cropSize(sheet)[1]);

        // Row 4, "Min Age -20", is tapped, and the face screen's current sticker then carries that
        // row's exact text.
        Screens.tapRow(attributes, 4);
        FaceStickerFragment screen = (FaceStickerFragment) Screens.shown(activity);
        TextSticker sticker = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Min Age -20", sticker.getText());
        assertTrue(Screens.reshareHasTheEdit(activity, () -> screen.stickerView.getOnStickerOperationListener().onStickerClicked(sticker)));
    }

    @Test
    public void aFaceRunningPastTheEdgesIsCroppedInsideTheImage() {
        // The right edge lands at 528 and the bottom at 396, which is 48 and 36 px past the image;
        // the crop comes out at 46 x 179, just under the 48 x 180 left inside it.
        Dialog sheet = sheetFor(new DetectFacesResult().withFaceDetails(Screens.face()
                .withBoundingBox(new BoundingBox().withLeft(0.9f).withTop(0.5f).withWidth(0.2f).withHeight(0.6f))));
        // Box 432,180 96 x 216 on 480 x 360: trimmed by the overrun plus a margin.
        assertEquals(46, cropSize(sheet)[0]);
        assertEquals(179, cropSize(sheet)[1]);

        // Box 120,180 240 x 216: only the bottom runs past, so the width stays the face's.
        sheet = sheetFor(new DetectFacesResult().withFaceDetails(Screens.face()
                .withBoundingBox(new BoundingBox().withLeft(0.25f).withTop(0.5f).withWidth(0.5f).withHeight(0.6f))));
        assertEquals(239, cropSize(sheet)[0]);
        assertEquals(179, cropSize(sheet)[1]);

        // Left -0.1 starts the box 48 px left of the image, so only 96 of its 144 px lie inside;
        // the crop width expected is 1.
        sheet = sheetFor(new DetectFacesResult().withFaceDetails(Screens.face()
                .withBoundingBox(new BoundingBox().withLeft(-0.1f).withTop(0.2f).withWidth(0.3f).withHeight(0.3f))));
        assertEquals(1, cropSize(sheet)[0]);
    }

    @Test
    public void withoutFacesAPromptStickerIsEditedByDoubleTap() {
        // An empty DetectFacesResult still opens the screen, but it toasts and shows a prompt
        // sticker instead of face data.
        activity = Screens.open(2, Screens.bundle(Screens.image("nofaces.jpg", 64, 48), new DetectFacesResult()));
        assertEquals("Oops face not found  don't worry  you can write here something", ShadowToast.getTextOfLatestToast());
        FaceStickerFragment screen = (FaceStickerFragment) Screens.shown(activity);
        TextSticker prompt = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Facelyser Double click here to update text.", prompt.getText());

        // A double tap on the prompt starts TextEditActivity for a result. The face menu item then
        // only toasts, because there is no result to list.
        screen.stickerView.getOnStickerOperationListener().onStickerDoubleTapped(prompt);
        assertEquals(TextEditActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Screens.menu(activity, R.id.face);
        assertEquals("Oops face not found  Results not Available.", ShadowToast.getTextOfLatestToast());
    }
}

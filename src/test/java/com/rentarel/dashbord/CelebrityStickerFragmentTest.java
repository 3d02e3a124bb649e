/*
 * Tests the celebrity result screen reached from CategoryActivity through the Screens helpers.
 * details builds a one-celebrity recognition result around a 64 x 48 image, opens the screen,
 * picks the face menu item and returns the rvImageResult list of the dialog that appears. Row 1
 * then opens WebViewActivity with the celebrity's URL, and row 0 turns name and confidence into a
 * text sticker whose colour the palette changes. A face box past the bottom edge gives a clipped
 * crop, and a result without faces gives a toast.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.Celebrity;
import com.amazonaws.services.rekognition.model.ComparedFace;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesResult;
import com.rentarel.CategoryActivity;
import com.rentarel.R;
import com.rentarel.Screens;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CelebrityStickerFragmentTest {
    /**
     * Set by details so later steps can read the activity's started intents and views.
     */
    private CategoryActivity activity;

    private RecyclerView details() {
        // Uses the bounding box of the sample face that Screens provides.
        return details(Screens.face().getBoundingBox());
    }

    private RecyclerView details(BoundingBox box) {
        // Name, confidence and URL are what the assertions read back; row 0 and the sticker join
        // the name with the confidence shown as 96.5%.
        Celebrity celebrity = new Celebrity().withName("Jane Star").withMatchConfidence(96.5f).withUrls("www.example.org/jane")
                .withFace(new ComparedFace().withBoundingBox(box).withPose(Screens.face().getPose()));
        activity = Screens.open(4, Screens.bundle(Screens.image("celebrity.jpg", 64, 48), new RecognizeCelebritiesResult().withCelebrityFaces(celebrity)));
        Screens.menu(activity, R.id.face);
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvImageResult);
    }

    @Test
    public void moreDetailsOpensTheCelebritysPage() {
        RecyclerView rows = details();
        assertEquals("More details", ((TextView) rows.getLayoutManager().findViewByPosition(1)).getText().toString());
        Screens.tapRow(rows, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www.example.org/jane", page.getStringExtra("show_info"));
    }

    @Test
    public void theNameRowBecomesAStickerThatThePaletteRecolours() {
        Screens.tapRow(details(), 0);
        CelebrityStickerFragment screen = (CelebrityStickerFragment) Screens.shown(activity);
        TextSticker sticker = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Jane Star 96.5%", sticker.getText());
        assertEquals(Color.CYAN, sticker.getTextColor());

        // A double tap is expected to reveal the colour palette.
        screen.stickerView.getOnStickerOperationListener().onStickerDoubleTapped(sticker);
        RecyclerView palette = activity.findViewById(R.id.rvColorList);
        assertEquals(View.VISIBLE, palette.getVisibility());
        Screens.menu(activity, R.id.rotate_left);
        // Palette row 1 is red; picking it recolours the sticker and hides the palette again.
        Screens.tapRow(palette, 1);
        assertEquals(activity.getResources().getColor(R.color.red), sticker.getTextColor());
        assertEquals(View.GONE, palette.getVisibility());
        assertTrue(Screens.reshareHasTheEdit(activity, () -> screen.stickerView.getOnStickerOperationListener().onStickerClicked(sticker)));
    }

    @Test
    public void aFacePastOnlyTheBottomEdgeIsCroppedToItsOwnWidth() {
        // Box 120,180 240 x 216 on 480 x 360.
        details(new BoundingBox().withLeft(0.25f).withTop(0.5f).withWidth(0.5f).withHeight(0.6f));
        // The crop appears as the first row of the dialog's second list, rvImages.
        View row = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvImages)).getLayoutManager().findViewByPosition(0);
        Bitmap crop = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The box bottom at 0.5 + 0.6 = 1.1 lies past the image, so only the height is clipped.
        // The expected 239 x 179 is one pixel under the 240 x 180 that stays inside the frame.
        assertEquals(239, crop.getWidth());
        assertEquals(179, crop.getHeight());
    }

    @Test
    public void noCelebrityIsSaid() {
        // A result without celebrity faces ends in a toast rather than a list.
        Screens.open(4, Screens.bundle(Screens.image("nobody.jpg", 64, 48), new RecognizeCelebritiesResult()));
        assertEquals("Oops celebrity not recognized", ShadowToast.getTextOfLatestToast());
    }
}

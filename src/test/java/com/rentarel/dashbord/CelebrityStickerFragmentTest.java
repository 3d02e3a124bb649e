package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.services.rekognition.model.Celebrity;
import com.amazonaws.services.rekognition.model.ComparedFace;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesResult;
import com.rentarel.CategoryActivity;
import com.rentarel.R;
import com.rentarel.Screens;
import com.xiaopo.flying.sticker.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CelebrityStickerFragmentTest {
    private CategoryActivity activity;

    private RecyclerView details() {
        Celebrity celebrity = new Celebrity().withName("Jane Star").withMatchConfidence(96.5f).withUrls("www.example.org/jane")
                .withFace(new ComparedFace().withBoundingBox(Screens.face().getBoundingBox()).withPose(Screens.face().getPose()));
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
        j sticker = (j) screen.stickerView.getCurrentSticker();
        assertEquals("Jane Star 96.5%", sticker.c);
        assertEquals(Color.CYAN, sticker.a_5.getColor());

        screen.stickerView.g.b(sticker);
        RecyclerView palette = activity.findViewById(R.id.rvColorList);
        assertEquals(View.VISIBLE, palette.getVisibility());
        Screens.menu(activity, R.id.rotate_left);
        Screens.tapRow(palette, 1);
        assertEquals(activity.getResources().getColor(R.color.red), sticker.a_5.getColor());
        assertEquals(View.GONE, palette.getVisibility());
    }

    @Test
    public void noCelebrityIsSaid() {
        Screens.open(4, Screens.bundle(Screens.image("nobody.jpg", 64, 48), new RecognizeCelebritiesResult()));
        assertEquals("Oops celebrity not recognized", ShadowToast.getTextOfLatestToast());
    }
}

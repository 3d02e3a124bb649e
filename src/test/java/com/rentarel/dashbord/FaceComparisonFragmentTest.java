/*
 * Drives the face comparison screen inside DashbordActivity the way the analysis menu opens it,
 * then checks the labelled faces, the hand-off to the doppelganger screen, text stickers and
 * rotation. Every test first calls open, which writes a subscription record with the chosen limit
 * to the database, builds the activity, hosts the fragment with both image paths as arguments and
 * waits for the source bitmap. labels reads the name label of each child of a face frame. The
 * shared sticker routine runs against both the comparison screen and the twin screen, so the two
 * screens are held to the same editing behaviour.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.rentarel.LoginActivityTest;
import com.rentarel.R;
import com.rentarel.Screens;
import com.rentarel.models.SubscriptionInfo;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.RekognitionServer;

@RunWith(RobolectricTestRunner.class)
public class FaceComparisonFragmentTest {
    /**
     * Set by open; shown, the view lookups and the menu helpers all read through it, so open must
     * run before any of them.
     */
    private DashbordActivity activity;

    @Before
    public void setUp() throws Exception {
        // The recognition server is started and camera and storage permissions are granted before
        // each test, ahead of any activity being built.
        RekognitionServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The comparison screen as the analysis menu opens it, with the subscription limit given. */
    private FaceComparisonFragment open(File source, File target, int limit) {
        SubscriptionInfo info = new SubscriptionInfo();
        info.key = "AKIDSTANDIN";
        info.secretKey = "stand-in/secret+key";
        info.limit = limit;
        // The record goes under appInfo before the activity is built. Its limit decides whether
        // Compare runs: 0 gives the upgrade toast in the no-subscription test, while 1 or 2 lets
        // the comparison go ahead.
        FirebaseDatabase.getInstance().getReference().child("appInfo").setValue(info);
        activity = Robolectric.buildActivity(DashbordActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("imagePath", source.getPath());
        args.putString("imagePath2", target.getPath());
        // newInstance gets two empty strings. The paths reach the fragment through the Bundle set
        // next, under imagePath and imagePath2, the same keys the analysis menu test checks on the
        // screen it opens.
        FaceComparisonFragment screen = FaceComparisonFragment.newInstance("", "");
        screen.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, screen).commit();
        // Returns only once the source view has a bitmap, then lets a further 300 ms of looper
        // time pass before handing the screen back.
        LoginActivityTest.await(() -> screen.sourceImageView != null && screen.sourceImageView.getBitmap() != null);
        LoginActivityTest.idleFor(300);
        return screen;
    }

    /**
     * Whichever fragment fills mainContainer now; after the second Compare click this is the twin
     * screen rather than the comparison screen.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /**
     * Each child of the frame is one face view; children with no tvUserName view are skipped, so
     * the list holds only labelled faces, in child order. The frame is cast to ViewGroup, so a
     * container must be passed.
     */
    private static List<String> labels(View frame) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) frame).getChildCount(); i++) {
            TextView label = ((ViewGroup) frame).getChildAt(i).findViewById(R.id.tvUserName);
            if (label != null) {
                texts.add(label.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void comparingLabelsTheFacesAndThenOpensTheDoppelgangers() {
        // Source 64 x 48 and target 48 x 64, with a limit of 2 so the comparison is allowed.
        open(Screens.image("me.jpg", 64, 48), Screens.image("twin.jpg", 48, 64), 2);
        Button compare = activity.findViewById(R.id.button);
        compare.performClick();
        // The button text turning into "See your Doppelgangers" marks the end of the comparison;
        // the labels are read only after that.
        LoginActivityTest.await(() -> "See your Doppelgangers".equals(compare.getText().toString()));

        assertEquals("[ Your face]", labels(activity.findViewById(R.id.flSource)).toString());
        View target = activity.findViewById(R.id.flTarget);
        assertEquals("[Match face Similarity 56.25%]", labels(target).toString());
        ((ViewGroup) target).getChildAt(1).findViewById(R.id.ivCross).performClick();
        assertEquals(0, labels(target).size());
        assertEquals(1, labels(activity.findViewById(R.id.flSource)).size());

        // A second click on the same button now opens the twin screen instead of comparing again.
        compare.performClick();
        // Idling the main looper lets the fragment transaction commit before the instanceof check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof FaceComparisonTwinFragment);
        // After 1500 ms the twin screen labels its match with the same 56.25% shown on the
        // comparison screen.
        LoginActivityTest.idleFor(1500);
        assertEquals("[Your Doppelganger 56.25%]", labels(activity.findViewById(R.id.flTarget)).toString());

        FaceComparisonTwinFragment twin = (FaceComparisonTwinFragment) shown();
        // The twin screen's sticker view goes through the same routine, and rotate left then turns
        // its source image to -90 degrees.
        editsTextStickersInPlaceAndSharesTheLaterEdits(twin.stickerView);
        Screens.menu(activity, R.id.rotate_left);
        assertEquals(-90f, twin.sourceImage.getRotation(), 0);
    }

    /** Text from the menu is a new sticker; a double-tapped one is edited in place; a second share has the edits since the first. */
    private void editsTextStickersInPlaceAndSharesTheLaterEdits(StickerView stickers) {
        // The text menu item starts an editor for a result; answering it with "Twins!" makes a new
        // sticker that becomes current.
        Screens.menu(activity, R.id.text);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Twins!"));
        TextSticker twins = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Twins!", twins.getText());

        // A double tap opens the editor again, and the reply replaces that sticker's text without
        // adding a sticker, so it stays current.
        stickers.getOnStickerOperationListener().onStickerDoubleTapped(twins);
        edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Two of us"));
        assertEquals("Two of us", twins.getText());
        assertSame(twins, stickers.getCurrentSticker());

        // The edited sticker is clicked first, so the menu text that follows must still add a new
        // sticker ("More") rather than overwrite "Two of us".
        stickers.getOnStickerOperationListener().onStickerClicked(twins);
        Screens.menu(activity, R.id.text);
        edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "More"));
        assertEquals("Two of us", twins.getText());
        assertEquals("More", ((TextSticker) stickers.getCurrentSticker()).getText());
        // The click on the first sticker is the edit reshareHasTheEdit makes between its two
        // shares.
        assertTrue(Screens.reshareHasTheEdit(activity, () -> stickers.getOnStickerOperationListener().onStickerClicked(twins)));
    }

    @Test
    public void withoutASubscriptionOrWithoutAFaceNothingIsCompared() {
        // With limit 0 the upgrade toast appears at once on click, with no waiting.
        open(Screens.image("me.jpg", 64, 48), Screens.image("twin.jpg", 48, 64), 0);
        activity.findViewById(R.id.button).performClick();
        assertEquals("please upgrade subscription.", ShadowToast.getTextOfLatestToast());

        // Re-opened with limit 1 and a 16 x 16 source; the no-face toast is awaited, and the
        // button keeps "Compare faces" because no comparison finished.
        open(Screens.image("tiny.jpg", 16, 16), Screens.image("twin.jpg", 48, 64), 1);
        activity.findViewById(R.id.button).performClick();
        LoginActivityTest.await(() -> "Oops it seems like image has not a Face. please choose other image".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Compare faces", ((Button) activity.findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void textStickersAreAddedAndEditedAndRotateLeftTurnsTheSourceImageLeft() {
        // Limit 0 here: stickers and rotation work on the comparison screen without a
        // subscription.
        FaceComparisonFragment screen = open(Screens.image("me.jpg", 64, 48), Screens.image("twin.jpg", 48, 64), 0);
        editsTextStickersInPlaceAndSharesTheLaterEdits(screen.stickerView);

        Screens.menu(activity, R.id.rotate_left);
        assertEquals(-90f, screen.sourceImageView.getRotation(), 0);
    }
}

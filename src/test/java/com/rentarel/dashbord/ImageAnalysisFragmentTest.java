/*
 * Exercises the analysis menu hosted in DashbordActivity, where each FAB menu row opens
 * CategoryActivity with a category number and a bundle, asks for a second image, or toasts. Tests
 * call subscribe before open, then use pick to tap a row and let the menu's delay pass, and
 * awaitCategory to wait for and check the started activity. Rows 1, 2, 4 and 5 call the
 * recognition service and need a subscription. Rows 0 and 6 pass only the path, and row 3 leads to
 * the comparison screen. The database read switch is the state shared across tests, which is why
 * tearDown turns reads back on.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.amazonaws.services.rekognition.model.DetectFacesResult;
import com.amazonaws.services.rekognition.model.DetectLabelsResult;
import com.amazonaws.services.rekognition.model.DetectTextResult;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesResult;
import com.google.firebase.database.FirebaseDatabase;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.rentarel.CategoryActivity;
import com.rentarel.LoginActivityTest;
import com.rentarel.R;
import com.rentarel.TestImages;
import com.rentarel.models.SubscriptionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.RekognitionServer;

@RunWith(RobolectricTestRunner.class)
public class ImageAnalysisFragmentTest {
    /**
     * JUnit builds a new instance for each test, so these fields, including the 64 x 48 JPEG in
     * the app cache, are made afresh every time.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final File image = TestImages.jpeg(app.getCacheDir(), "analyse.jpg", 64, 48);
    private DashbordActivity activity;
    /**
     * Kept so tests can read its imageView and replace its imagePath after open.
     */
    private ImageAnalysisFragment menu;

    @Before
    public void setUp() throws Exception {
        RekognitionServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Turns database reads back on after every test, since one test denies them on the single
        // FirebaseDatabase instance and the next would otherwise inherit it.
        FirebaseDatabase.getInstance().setReadsDenied(false);
    }

    /** The analysis menu for the file, as the crop screen opens it. */
    private void open(File file) {
        activity = Robolectric.buildActivity(DashbordActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("imagePath", file.getPath());
        menu = ImageAnalysisFragment.newInstance("", "");
        menu.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, menu).commit();
        // Returns only once imageView has a bitmap, so the scale and height compared later belong
        // to the loaded image.
        LoginActivityTest.await(() -> menu.imageView != null && menu.imageView.getBitmap() != null);
    }

    /**
     * Writes only the database record; callers run it before open so the record is already there
     * when the menu is built.
     */
    private void subscribe(int limit) {
        SubscriptionInfo info = new SubscriptionInfo();
        info.key = "AKIDSTANDIN";
        info.secretKey = "stand-in/secret+key";
        info.limit = limit;
        FirebaseDatabase.getInstance().getReference().child("appInfo").setValue(info);
    }

    /** Taps the menu row at the position, after opening the menu with its FAB. */
    private void tap(int position) {
        // The FAB must be clicked first to show the menu. Rows are the children of the menu's
        // first child, and position counts them in order.
        activity.findViewById(R.id.fab).performClick();
        ((ViewGroup) ((FABRevealMenu) activity.findViewById(R.id.fabMenu)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** Taps the row and lets the menu's delay pass. */
    private void pick(int position) {
        tap(position);
        // 900 ms of looper time covers the delay between the tap and the action; the leaving-early
        // case in the text and filter test relies on that delay.
        LoginActivityTest.idleFor(900);
    }

    private Intent awaitCategory() {
        // A one-element array lets the lambda keep the intent it finds, since a lambda can capture
        // only effectively final locals. await polls until a started activity shows up, and that
        // intent is consumed and returned.
        Intent[] started = new Intent[1];
        LoginActivityTest.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CategoryActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void objectFindCallsTheRecognitionServiceAndOpensTheLabelsScreen() {
        subscribe(5);
        open(image);
        // Row 1 with a limit of 5 runs label detection.
        pick(1);
        Intent labels = awaitCategory();

        assertEquals(1, labels.getIntExtra("category", -1));
        Bundle bundle = labels.getBundleExtra("bundleData");
        assertEquals(image.getPath(), bundle.getString("imagePath"));
        // The bundle names the fragment CategoryActivity is to show and carries the
        // DetectLabelsResult under faceResult.
        assertEquals("StickerImageDetectionFragment", bundle.getString("fragmentName"));
        DetectLabelsResult result = (DetectLabelsResult) bundle.getSerializable("faceResult");
        assertEquals("Face", result.getLabels().get(0).getName());
        assertEquals(menu.imageView.getScale(), bundle.getFloat("scale"), 1e-6);
        // height is the bitmap height times the view's scale, cut to an int: a 48 px bitmap at
        // scale 2.5 would give 120.
        assertEquals((int) (menu.imageView.getBitmap().getHeight() * menu.imageView.getScale()), bundle.getInt("height"));
    }

    @Test
    public void theOtherPaidActionsReachTheirScreensWithTheirResults() {
        // A limit of 1 is expected to let all three paid calls below through, one after another.
        subscribe(1);
        open(image);
        pick(2);
        Intent faces = awaitCategory();
        assertEquals(2, faces.getIntExtra("category", -1));
        // The faces, celebrities and text results each arrive under faceResult with the category
        // of their row: 2, 4 and 5.
        assertEquals(1, ((DetectFacesResult) faces.getBundleExtra("bundleData").getSerializable("faceResult")).getFaceDetails().size());
        pick(4);
        Intent celebrities = awaitCategory();
        assertEquals(4, celebrities.getIntExtra("category", -1));
        assertEquals("Stand-in Celebrity", ((RecognizeCelebritiesResult) celebrities.getBundleExtra("bundleData").getSerializable("faceResult"))
                .getCelebrityFaces().get(0).getName());
        pick(5);
        Intent text = awaitCategory();
        assertEquals(5, text.getIntExtra("category", -1));
        assertEquals("IMAGE 64 X 48", ((DetectTextResult) text.getBundleExtra("bundleData").getSerializable("faceResult"))
                .getTextDetections().get(0).getDetectedText());
    }

    @Test
    public void withoutASubscriptionThePaidActionsOnlyAskForAnUpgrade() {
        subscribe(0);
        open(image);
        // Rows 1, 2, 4 and 5 are the paid ones. The toast is reset before each pick, so each
        // assertion sees that row's own toast.
        for (int position : new int[]{1, 2, 4, 5}) {
            ShadowToast.reset();
            pick(position);
            assertEquals("please upgrade subscription.", ShadowToast.getTextOfLatestToast());
        }
        // After a further 300 ms, not one of the four has started an activity.
        LoginActivityTest.idleFor(300);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void textAndFilterOpenTheirScreensWithThePath() {
        open(image);
        // Rows 0 and 6 work with no subscription record written in this test.
        pick(0);
        Intent text = awaitCategory();
        assertEquals(0, text.getIntExtra("category", -1));
        assertEquals(image.getPath(), text.getBundleExtra("bundleData").getString("imagePath"));
        pick(6);
        assertEquals(6, awaitCategory().getIntExtra("category", -1));

        // Leaving the screen before the delay ends opens nothing.
        tap(0);
        // The menu is removed with commitNow inside the 900 ms delay, and once the delay has
        // passed no activity has started.
        activity.getSupportFragmentManager().beginTransaction().remove(menu).commitNow();
        LoginActivityTest.idleFor(900);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void faceComparisonAsksForASecondImageThenOpensWithBoth() {
        open(image);
        pick(3);
        // Row 3 starts a chooser for a result. The reply's data URI points to a second 48 x 64
        // image, and after the looper idles the comparison screen holds both paths.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File second = TestImages.jpeg(app.getCacheDir(), "second.jpg", 48, 64);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        shadowOf(Looper.getMainLooper()).idle();

        android.support.v4.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        assertTrue(shown instanceof FaceComparisonFragment);
        assertEquals(image.getPath(), shown.getArguments().getString("imagePath"));
        assertEquals(second.getPath(), shown.getArguments().getString("imagePath2"));
    }

    @Test
    public void aFailedCallAndACancelledSettingsReadAreToasted() throws IOException {
        subscribe(3);
        // A file with a .jpg name that holds plain text.
        File notAnImage = new File(app.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        open(image);
        // imagePath is swapped after open, so the menu shows a real bitmap while the call is made
        // with the text file and ends in the failure toast.
        menu.imagePath = notAnImage.getPath();
        pick(1);
        LoginActivityTest.await(() -> "somthing went wrong please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With reads denied, opening the menu toasts about the connection. A paid row then answers
        // as if there were no subscription, even though limit 3 was written.
        FirebaseDatabase.getInstance().setReadsDenied(true);
        open(image);
        assertEquals("please check internet connection.", ShadowToast.getTextOfLatestToast());
        pick(1);
        assertEquals("please upgrade subscription.", ShadowToast.getTextOfLatestToast());
    }
}

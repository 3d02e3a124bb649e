/*
 * Tests the crop screen as DashbordActivity shows it for an image/jpeg shared through ACTION_SEND.
 * openCrop builds the activity with such an intent and returns the fragment in mainContainer. menu
 * fires toolbar items by id, and shown reads whichever fragment currently holds the container. The
 * tests rotate and crop a 64 x 48 image, expecting a 48 x 64 file saved and the
 * ImageAnalysisFragment opened. They also check that the two flips toggle independently, and
 * expect toasts for an unreadable image and for cropping without one.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.rentarel.LoginActivityTest;
import com.rentarel.R;
import com.rentarel.TestImages;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by openCrop; shown and menu read it, so openCrop must run first in each test.
     */
    private DashbordActivity activity;

    /** Opens the crop screen as a share of the image does. */
    private CropFragment openCrop(Uri image) {
        activity = Robolectric.buildActivity(DashbordActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if setup left any other fragment in the container.
        return (CropFragment) shown();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /**
     * performIdentifierAction runs the item as if the user chose it from the toolbar menu.
     */
    private void menu(int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void rotatingAndCroppingSavesTheImageAndOpensTheAnalysisMenu() {
        openCrop(Uri.fromFile(TestImages.jpeg(app.getCacheDir(), "crop.jpg", 64, 48)));
        LoginActivityTest.idleFor(1000); // the image loads off the main thread
        menu(R.id.main_action_rotate);
        menu(R.id.main_action_crop);
        // The crop completes asynchronously, so the test polls until the container holds the
        // analysis screen.
        LoginActivityTest.await(() -> shown() instanceof ImageAnalysisFragment);

        File saved = new File(shown().getArguments().getString("imagePath"));
        assertEquals(new File(app.getExternalFilesDir("Pictures"), "Facelyser"), saved.getParentFile());
        // The name is FA_ followed by eight digits, an underscore and six digits, with a jpg
        // extension.
        assertTrue(saved.getName().matches("FA_\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight from the JPEG header without decoding
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // One quarter turn swaps the sides, so 64 x 48 becomes 48 x 64, and the crop keeps the
        // whole rotated image.
        assertEquals(48, size.outWidth);
        assertEquals(64, size.outHeight);
    }

    @Test
    public void theFlipItemsToggleTheFlips() {
        openCrop(Uri.fromFile(TestImages.jpeg(app.getCacheDir(), "flip.jpg", 64, 48)));
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        menu(R.id.main_action_flip_horizontally);
        menu(R.id.main_action_flip_vertically);
        // Two vertical flips cancel out, leaving only the horizontal flip.
        menu(R.id.main_action_flip_vertically);
        assertTrue(cropView.isFlippedHorizontally());
        assertFalse(cropView.isFlippedVertically());
    }

    @Test
    public void anImageThatDoesNotLoadAndACropWithoutImageAreToasted() {
        // The file is never written, so loading the image fails.
        openCrop(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")));
        LoginActivityTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Facelyser not loaded image please try again."));

        menu(R.id.main_action_crop);
        // Cropping with no image loaded gives a second toast and leaves the crop screen in place.
        LoginActivityTest.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Image crop failed: "));
        assertTrue(shown() instanceof CropFragment);
    }
}

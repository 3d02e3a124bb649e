/*
 * Exercises the camera activity under Robolectric. One test grants the camera permission and takes
 * a picture. It expects the preview to give way to the captured bitmap, a picture_taken toast, and
 * the same image written as picture.jpg in the external Pictures directory. Another steps the
 * flash item through three titles and the facing item through two states. The last covers
 * permissions: a request with code 1, a toast on refusal, none on an empty result, and a dialog
 * fragment tagged dialog when a rationale should be shown.
 */
package com.rentarel.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.cameraview.CameraView;
import com.rentarel.LoginActivityTest;
import com.rentarel.R;
import com.rentarel.view.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameractivityTest {
    /**
     * Builds and sets up a fresh activity, then drains the main looper so work posted during
     * startup has run before any view is read.
     */
    private Cameractivity open() {
        Cameractivity activity = Robolectric.buildActivity(Cameractivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPictureTakenIsShownAndWrittenToPictureJpg() {
        // Granted before open; the permission test shows that starting without it leads to a
        // request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Cameractivity activity = open();
        activity.findViewById(R.id.take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SubsamplingScaleImageView image = activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getBitmap());
        assertEquals(View.GONE, activity.findViewById(R.id.camera).getVisibility());
        assertEquals(activity.getString(R.string.picture_taken), ShadowToast.getTextOfLatestToast());
        File picture = new File(activity.getExternalFilesDir("Pictures"), "picture.jpg");
        // The file may still be in progress, so the test polls until it is non-empty before
        // decoding it.
        LoginActivityTest.await(() -> picture.length() > 0);
        // Only widths are compared: the saved JPEG must decode to the same width as the bitmap on
        // screen.
        assertEquals(image.getBitmap().getWidth(), BitmapFactory.decodeFile(picture.getPath()).getWidth());
    }

    @Test
    public void theFlashCyclesAutoOffOnAndTheCameraSwitchesFacing() {
        Cameractivity activity = open();
        CameraView camera = activity.findViewById(R.id.camera);
        MenuItem flash = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.switch_flash);

        // Each selection advances the mode and its title together: flash_off goes with 0, flash_on
        // with 1 and flash_auto with 3, so three presses bring the title back to flash_auto.
        activity.onOptionsItemSelected(flash);
        assertEquals(activity.getString(R.string.flash_off), flash.getTitle().toString());
        assertEquals(0, camera.getFlash());
        activity.onOptionsItemSelected(flash);
        assertEquals(activity.getString(R.string.flash_on), flash.getTitle().toString());
        assertEquals(1, camera.getFlash());
        activity.onOptionsItemSelected(flash);
        assertEquals(activity.getString(R.string.flash_auto), flash.getTitle().toString());
        assertEquals(3, camera.getFlash());

        MenuItem switchCamera = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.switch_camera);
        // Facing toggles, so a second press lands back on FACING_BACK.
        activity.onOptionsItemSelected(switchCamera);
        assertEquals(CameraView.FACING_FRONT, camera.getFacing());
        activity.onOptionsItemSelected(switchCamera);
        assertEquals(CameraView.FACING_BACK, camera.getFacing());
    }

    @Test
    public void withoutPermissionItAsksOrExplainsAndARefusalIsToasted() {
        Cameractivity activity = open();
        // Nothing was granted here, so setup requests the permission with code 1, which the
        // results below reuse.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.camera_permission_not_granted), ShadowToast.getTextOfLatestToast());
        // An interrupted request comes back empty: it is cancelled, without a toast.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Still one toast: the empty result added none.
        assertEquals(1, ShadowToast.shownToastCount());

        // Set before a second activity is built, which is then expected to add a
        // CameraPermissionDialog under the tag dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Cameractivity explained = open();
        assertTrue(explained.getSupportFragmentManager().findFragmentByTag("dialog") instanceof Cameractivity.CameraPermissionDialog);
    }
}

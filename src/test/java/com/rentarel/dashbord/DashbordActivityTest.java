/*
 * Covers DashbordActivity: what mainContainer shows for different launch intents, permission
 * results, recreation, the update notification and taking a picture. An ACTION_SEND intent of type
 * image/jpeg carrying EXTRA_STREAM puts CropFragment over CameraFragment, and any other intent
 * leaves the camera alone. open drains the main looper after setup so each test reads settled
 * views. The update check reads a latest version from Store, which tearDown clears after every
 * test.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.github.javiersantos.appupdater.Store;
import com.rentarel.LoginActivityTest;
import com.rentarel.R;
import com.rentarel.TestImages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DashbordActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private DashbordActivity open(Intent intent) {
        DashbordActivity activity = Robolectric.buildActivity(DashbordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the fragment currently in mainContainer, the one on screen.
     */
    private static Fragment shown(DashbordActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // The version is set through a static call on Store, so it outlives the test instance and
        // must be reset to keep one test's value from reaching the next.
        Store.setLatestVersion(null);
    }

    @Test
    public void aSharedImageOpensTheCropScreenOverTheCamera() {
        Uri image = Uri.fromFile(TestImages.jpeg(app.getCacheDir(), "shared.jpg", 64, 48));
        DashbordActivity activity = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image));

        assertTrue(shown(activity) instanceof CropFragment);
        // The argument holds the URI's string form, not a bare file path.
        assertEquals(image.toString(), shown(activity).getArguments().getString("imagePath"));
        // Back pops the crop screen and reveals the camera screen added beneath it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof CameraFragment);
    }

    @Test
    public void anythingButASharedImageStreamShowsOnlyTheCamera() {
        Uri image = Uri.parse("file:///sdcard/a.jpg");
        // Four misses, each expected to show only the camera: a plain launch, ACTION_VIEW, a text
        // type, and a png share with no stream.
        assertTrue(shown(open(new Intent(app, DashbordActivity.class))) instanceof CameraFragment);
        assertTrue(shown(open(new Intent(Intent.ACTION_VIEW).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image))) instanceof CameraFragment);
        assertTrue(shown(open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, image))) instanceof CameraFragment);
        assertTrue(shown(open(new Intent(Intent.ACTION_SEND).setType("image/png"))) instanceof CameraFragment);
    }

    @Test
    public void refusedPermissionsAreToastedCameraFirst() {
        DashbordActivity activity = open(new Intent(app, DashbordActivity.class));
        // Both permissions travel in one request with code 1, and the results are given in the
        // requested order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Both denied: one toast each, with the camera toast first and the storage toast last.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.camera_permission_not_granted)));
        assertEquals(app.getString(R.string.storage_permission_not_granted), ShadowToast.getTextOfLatestToast());

        // An interrupted request comes back empty: it is cancelled, without a toast.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aRecreatedDashboardGetsItsScreensBackOnce() {
        Uri image = Uri.fromFile(TestImages.jpeg(app.getCacheDir(), "shared.jpg", 64, 48));
        ActivityController<DashbordActivity> controller = Robolectric.buildActivity(DashbordActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity with its saved fragments; the back stack
        // count of 1 below shows the shared image was not handled a second time.
        DashbordActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof CropFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof CameraFragment);
        // Only the camera fragment remains after back, so recreation added no duplicate.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theUpdateNotificationShowsOnlyWhenTheStoreHasANewerVersion() {
        open(new Intent(app, DashbordActivity.class));
        // With no latest version set, half a second of simulated time passes and no notification
        // appears.
        LoginActivityTest.idleFor(500);
        assertEquals(0, shadowOf(notifications()).size());

        // With 1.1 reported as latest, a newly opened dashboard is expected to post one
        // notification; the check finishes asynchronously, so the test polls for it.
        Store.setLatestVersion("1.1");
        open(new Intent(app, DashbordActivity.class));
        LoginActivityTest.await(() -> shadowOf(notifications()).size() == 1);
        assertTrue(shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentText().toString()
                .startsWith("Have you experienced the latest version of Facelyser?"));
    }

    @Test
    public void theCameraScreenSavesAPictureAndOpensItInTheCropScreen() {
        // Both camera and storage are granted so the capture can be written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashbordActivity activity = open(new Intent(app, DashbordActivity.class));
        activity.findViewById(R.id.take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment crop = shown(activity);
        assertTrue(crop instanceof CropFragment);
        // The argument is a URI string; parsing it and taking its path yields the file on disk.
        File picture = new File(Uri.parse(crop.getArguments().getString("imagePath")).getPath());
        // The path doubles as the failure message, and a non-empty file shows the capture was
        // written.
        assertTrue(picture.getPath(), picture.length() > 0);
        assertEquals(new File(app.getExternalFilesDir("Pictures"), "Facelyser"), picture.getParentFile());
    }
}

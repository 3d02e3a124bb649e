/*
 * Hosts the app's main fragment container, starting on CameraFragment and switching to
 * CropFragment when the activity is launched by a share of one image. The bottom navigation is
 * hidden and its listener consumes the three known items without doing anything. An update check
 * against Google Play runs on every creation and reports through a notification. Camera and
 * storage permission results under request code 1 are turned into toasts.
 */
package com.rentarel.dashbord;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.rentarel.R;

public class DashbordActivity extends AppCompatActivity implements CameraFragment.OnFragmentInteractionListener {
    /**
     * Only assigned on a fresh start; after a recreation the restored fragment is not put back
     * into this field, so it stays null.
     */
    private CameraFragment cameraFragment;
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Returning true lets the bar mark the item as selected; none of the three cases does
            // anything else. Unknown ids return false and leave the selection as it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_dashboard:
                    return true;
                case R.id.navigation_notifications:
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashbord);
        // A recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState == null) {
            cameraFragment = CameraFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, cameraFragment).commit();
        }
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The navigation bar is wired up but hidden, so its listener only runs if something makes
        // the bar visible.
        navigation.setVisibility(View.GONE);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only ACTION_SEND with an image MIME type reaches the crop screen. A null type, another
        // action, a missing EXTRA_STREAM or a recreation keeps just the screens already there.
        if (Intent.ACTION_SEND.equals(action) && type != null && savedInstanceState == null) {
            if (type.startsWith("image/")) {
                // The shared image arrives as EXTRA_STREAM; its URI string goes to CropFragment
                // under the "imagePath" key that CropFragment reads.
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imagePath", imageUri.toString());
                    CropFragment cropFragment = CropFragment.newInstance();
                    cropFragment.setArguments(bundle);
                    // The crop screen replaces the camera screen but joins the back stack, so Back
                    // returns to the camera.
                    getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, cropFragment).addToBackStack(null).commit();
                }
            }
        }

        // app update
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        // The check result is shown as a notification rather than a dialog, and
        // showAppUpdated(true) asks the library to report the up-to-date case as well.
        appUpdater.setDisplay(Display.NOTIFICATION);
        appUpdater.setContentOnUpdateAvailable("Have you experienced the latest version of " +
                getString(R.string.app_name) + "?if not !update and enjoy  the latest feature.");
        appUpdater.showAppUpdated(true);
        appUpdater.start();
    }


    /*-------------------------------------------------
    according to the requestCode request result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 1: {
                // Request code 1 must come back with exactly two results, in order: index 0 is the
                // camera and index 1 is storage. The two toasts follow that order. An interrupted
                // request comes back with no results and counts as cancelled.
                if (permissions.length == 2 &&
                        grantResults.length == 2) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT)
                                .show();
                    }
                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (grantResults.length > 0) {
                    // Any other non-empty result, for example a request that returns a single
                    // entry, throws here and ends the app instead of showing a toast.
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                break;
            }
        }
    }
    // activity life cycle state

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Logs the whole restored bundle at error level after the super call has restored
            // state.
            Log.e("save instance state", savedInstanceState.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState, PersistableBundle outPersistState) {
        super.onSaveInstanceState(savedState, outPersistState);
        if (savedState != null) {
            // Only this PersistableBundle overload is overridden; it logs the outgoing bundle
            // after the super call has filled it.
            Log.e("save instance state", savedState.toString());
        }
    }
}

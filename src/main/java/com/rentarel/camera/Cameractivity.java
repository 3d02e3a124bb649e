/*
 * Runs a camera screen: when the camera permission is held, onResume starts the CameraView and
 * onPause stops it; otherwise it asks for the permission, going through CameraPermissionDialog
 * first when Android says a rationale should be shown. The floating button calls takePicture, and
 * pictureCallback then shows the JPEG in the zoomable image view, stops and hides the preview, and
 * writes the bytes to a file on a lazily started background thread that onDestroy shuts down. The
 * options menu cycles the flash mode and flips between front and back cameras. Request code 1 is
 * shared by the direct request, the dialog and onRequestPermissionsResult.
 */
package com.rentarel.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.rentarel.R;
import com.rentarel.view.BitmapImageSource;
import com.rentarel.view.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Cameractivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * The three arrays are parallel: one index picks the mode, its icon and its title, so they
     * must keep the same length and order.
     */
    private static final int[] FLASH_MODES = new int[]{CameraView.FLASH_AUTO, CameraView.FLASH_OFF, CameraView.FLASH_ON};
    private static final int[] FLASH_ICONS = new int[]{R.drawable.ic_flash_auto, R.drawable.ic_flash_off, R.drawable.ic_flash_on};
    private static final int[] FLASH_TITLES = new int[]{R.string.flash_auto, R.string.flash_off, R.string.flash_on};
    /**
     * pictureCallback makes this view visible and loads each taken picture into it.
     */
    SubsamplingScaleImageView imageView;
    private CameraView cameraView;
    /**
     * Created on the first picture, reused for every later one, then quit and cleared in
     * onDestroy.
     */
    private Handler backgroundHandler;
    /**
     * Index into the flash arrays; it starts at 0 (auto) and is advanced before use, so the first
     * tap selects index 1, off.
     */
    private int flashIndex;

    /**
     * Asks the user to confirm before the system permission request; all its settings travel in
     * the fragment's argument Bundle, so they come back when the fragment is recreated.
     */
    public static final class CameraPermissionDialog extends DialogFragment {
        public static CameraPermissionDialog newInstance(String[] permissions) {
            CameraPermissionDialog dialog = new CameraPermissionDialog();
            Bundle args = new Bundle();
            args.putInt("message", R.string.camera_permission_confirmation);
            args.putStringArray("permissions", permissions);
            // Must match the code checked in onRequestPermissionsResult.
            args.putInt("request_code", 1);
            args.putInt("not_granted_message", R.string.camera_permission_not_granted);
            dialog.setArguments(args);
            return dialog;
        }

        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(getActivity()).setMessage(args.getInt("message")).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // A missing array throws instead of sending an empty request.
                    String[] permissions = args.getStringArray("permissions");
                    if (permissions == null) {
                        throw new IllegalArgumentException();
                    }
                    ActivityCompat.requestPermissions(CameraPermissionDialog.this.getActivity(), permissions, args.getInt("request_code"));
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // Cancelling only shows a toast and makes no request, so the permission check
                    // in onResume runs again on the next resume.
                    Toast.makeText(CameraPermissionDialog.this.getActivity(), args.getInt("not_granted_message"), Toast.LENGTH_SHORT).show();
                }
            }).create();
        }
    }

    /**
     * Only the take_picture view triggers a shot; clicks from other ids, or with no CameraView, do
     * nothing, and the picture itself arrives later through pictureCallback.
     */
    private View.OnClickListener takePictureListener = new View.OnClickListener() {
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_picture:
                    if (Cameractivity.this.cameraView != null) {
                        Cameractivity.this.cameraView.takePicture();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    private CameraView.Callback pictureCallback = new CameraView.Callback() {
        // Runs once per captured picture with its JPEG bytes; data is final so the background
        // Runnable can write the same array.
        public final void onPictureTaken(CameraView cameraView, final byte[] data) {
            Cameractivity.this.imageView.setVisibility(View.VISIBLE);
            Toast.makeText(cameraView.getContext(), R.string.picture_taken, Toast.LENGTH_SHORT).show();
            // Decoding happens in this method, while only the file write is moved to the
            // background handler.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Cameractivity.this.imageView.setImage(BitmapImageSource.fromBitmap(bitmap));
            // Stopping and hiding the preview leaves the still image as the visible content.
            cameraView.stop();
            cameraView.setVisibility(View.GONE);
            // The thread is created once and reused, so writes of later pictures queue in order on
            // the same looper.
            if (Cameractivity.this.backgroundHandler == null) {
                HandlerThread handlerThread = new HandlerThread("background");
                handlerThread.start();
                Cameractivity.this.backgroundHandler = new Handler(handlerThread.getLooper());
            }
            Cameractivity.this.backgroundHandler.post(new Runnable() {
                public final void run() {
                    OutputStream os = null;
                    // Every picture goes to the same name in the app's external Pictures
                    // directory, so each save overwrites the previous one.
                    File file = new File(Cameractivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.jpg");
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    } catch (IOException e) {
                        // A failed write only closes the stream; no error reaches the user.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignored) {
                            }
                        }
                    } catch (Throwable th) {
                        // Any other throwable also closes the stream and is then rethrown on the
                        // background thread.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignored) {
                            }
                        }
                        throw th;
                    }
                }
            });
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        this.cameraView = findViewById(R.id.camera);
        this.imageView = findViewById(R.id.imageView);
        // With no camera view in the layout no callback is added, so no picture can arrive.
        if (this.cameraView != null) {
            this.cameraView.addCallback(this.pictureCallback);
        }
        FloatingActionButton fab = findViewById(R.id.take_picture);
        if (fab != null) {
            fab.setOnClickListener(this.takePictureListener);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, which is where onCreateOptionsMenu places the flash
        // and camera items.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted or revoked while away takes effect the
        // next time the activity comes back.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraView.start();
            } catch (Exception e) {
                // Any exception from cameraView.start() is only printed, so the activity stays open.
                e.printStackTrace();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            CameraPermissionDialog.newInstance(new String[]{Manifest.permission.CAMERA}).show(getSupportFragmentManager(), "dialog");
        } else {
            // Code 1 ties the result to the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    protected void onPause() {
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        cameraView.stop();
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            // quitSafely lets messages already due, such as a pending file write, finish first;
            // older versions only have quit, which discards pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            // Cleared so a later picture creates a fresh thread instead of posting to a dead
            // looper.
            backgroundHandler = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A single permission is requested, so any other array length is treated as an
                // error, except the empty arrays of an interrupted request, which is cancelled.
                if (grantResults.length == 0) {
                    return;
                } else if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting camera permission.");
                } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Denial only shows a toast; a grant needs nothing here because the camera is
                    // started from onResume.
                    Toast.makeText(this, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Flash and camera items count as handled even when there is no CameraView; other ids go
        // to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.switch_flash:
                if (cameraView != null) {
                    // Modulo wraps the index: from 2 (on), (2 + 1) % 3 gives 0 (auto).
                    flashIndex = (flashIndex + 1) % FLASH_MODES.length;
                    item.setTitle(FLASH_TITLES[flashIndex]);
                    item.setIcon(FLASH_ICONS[flashIndex]);
                    cameraView.setFlash(FLASH_MODES[flashIndex]);
                }
                break;
            case R.id.switch_camera:
                if (cameraView != null) {
                    int facing = cameraView.getFacing();
                    // Front turns to back; any other value turns to front.
                    cameraView.setFacing(facing == CameraView.FACING_FRONT ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}

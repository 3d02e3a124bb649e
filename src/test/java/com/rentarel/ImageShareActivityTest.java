/*
 * Opens the share screen on a real JPEG and checks the chain from preview to share. It checks the
 * preview bitmap and the single ad view, then that the share button sends a chooser wrapping
 * ACTION_SEND. The receiver must get a readable content URI whose name and size match the file.
 * Finally it checks that Edit closes the screen.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.LinearLayout;

import com.rentarel.view.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageShareActivityTest {
    @Test
    public void previewsTheImageSharesItAndEditCloses() {
        // createImageFile is used only to find, and create, the Facelyser folder under the app's
        // Pictures folder. TestImages.jpeg then writes share.jpg there.
        File image = TestImages.jpeg(ImageFileSaver.createImageFile(RuntimeEnvironment.getApplication(), "Facelyser", "share").getParentFile(), "share.jpg", 64, 48);
        ImageShareActivity activity = Robolectric.buildActivity(ImageShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageShareActivity.class).putExtra("imagePath", image.getPath())).setup().get();
        // Gives the background image load 10 ms of real and looper time before the preview is
        // read.
        LoginActivityTest.idleFor(10);
        // The width is 64, the file's full width, so the preview holds the image unscaled.
        assertEquals(64, ((SubsamplingScaleImageView) activity.findViewById(R.id.imagePreview)).getBitmap().getWidth());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getChildCount());

        activity.findViewById(R.id.llShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The receiver gets a content URI it is allowed to read, which opens the image.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Queried with a null projection, so whatever columns the provider returns by default must
        // include the display name and the size.
        try (Cursor file = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("share.jpg", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(image.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Edit finishes this screen rather than starting another one.
        activity.findViewById(R.id.llEdit).performClick();
        assertTrue(activity.isFinishing());
    }
}

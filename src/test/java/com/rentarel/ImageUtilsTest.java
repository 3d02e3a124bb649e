/*
 * Covers each way ImageUtils.getPath resolves a picked image, and the null results both helpers
 * return for images they cannot read.
 */
package com.rentarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPickedImageGetsAPathFromAFileOrAsACopyAndNoneWhenUnreadable() throws Exception {
        File file = Screens.image("picked.jpg", 40, 30);
        // A file URI comes back as its own path, with no query and no copy.
        assertEquals(file.getPath(), ImageUtils.getPath(context, Uri.fromFile(file)));

        byte[] bytes = Files.readAllBytes(file.toPath());
        Uri content = Uri.parse("content://com.example.gallery/images/7");
        // The content URI has a registered stream but no media store row, so getPath falls through
        // to the copy in the cache folder.
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(bytes));
        String copy = ImageUtils.getPath(context, content);
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy).toPath()));
        // The copy decodes to the source's 40 pixel width.
        assertEquals(40, ImageUtils.getBitmapFromUri(context, Uri.fromFile(new File(copy))).getWidth());

        // No stream is registered for images/8, so the copy fails and getPath returns null.
        assertNull(ImageUtils.getPath(context, Uri.parse("content://com.example.gallery/images/8")));
        // The file does not exist, so reading it fails and getBitmapFromUri returns null.
        assertNull(ImageUtils.getBitmapFromUri(context, Uri.fromFile(new File(context.getCacheDir(), "none.jpg"))));
    }
}

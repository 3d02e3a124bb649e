/*
 * Builds a JPEG fixture on disk. It fills a bitmap with dark grey, clips to the middle half in
 * each dimension, fills that with light grey and compresses the result at quality 90 into the
 * named file.
 */
package com.rentarel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Test input: a JPEG of the given size, a grey frame with a lighter square in the middle. */
public final class TestImages {
    private TestImages() {
    }

    public static File jpeg(File dir, String name, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        // For 64 x 48 the clip runs from 16,12 to 48,36, giving a 32 x 24 light area; integer
        // division floors odd sizes.
        canvas.clipRect(width / 4, height / 4, width * 3 / 4, height * 3 / 4);
        canvas.drawColor(Color.LTGRAY);
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Write failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return file;
    }
}

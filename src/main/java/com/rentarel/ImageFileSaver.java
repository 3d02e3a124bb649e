package com.rentarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app's pictures go: the folder under the app's Pictures folder, one JPEG a name.
 */
public final class ImageFileSaver {
    private ImageFileSaver() {
    }

    /** The file for the name in the folder, which is made when missing; the file is not written. Null when the folder can't be made. */
    public static File createImageFile(Context context, String folder, String name) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, name + ".jpg");
    }

    public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}

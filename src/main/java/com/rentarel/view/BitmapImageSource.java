package com.rentarel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rentarel.ImageUtils;
import java.io.File;

/**
 * An image for SubsamplingScaleImageView: a bitmap, or a file path or file/content URI string that
 * is read when the view takes it.
 */
public final class BitmapImageSource {
    private final Bitmap bitmap;
    private final String path;

    private BitmapImageSource(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public static BitmapImageSource fromBitmap(Bitmap bitmap) {
        return new BitmapImageSource(bitmap, null);
    }

    public static BitmapImageSource fromPath(String path) {
        return new BitmapImageSource(null, path);
    }

    /** The bitmap, or null when there is none or the path can't be read. */
    Bitmap load(Context context) {
        if (bitmap != null || path == null) {
            return bitmap;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        return ImageUtils.getBitmapFromUri(context, uri);
    }
}

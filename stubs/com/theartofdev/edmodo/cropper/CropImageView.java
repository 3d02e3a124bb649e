// Stand-in for the image cropper library's CropImageView (not served by any registry).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image fitted inside the view with a crop window over it. The image is loaded from a URI
 * off the main thread, can be rotated and flipped, and the part under the crop window is cut out
 * off the main thread. Dragging moves the nearest corner of the window.
 */
public class CropImageView extends View {
    public enum CropShape { RECTANGLE }

    public enum Guidelines { ON_TOUCH }

    public enum ScaleType { CENTER_INSIDE }

    /** Told when an image load ends: null when it loaded, else what went wrong. */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(Exception error);
    }

    /** Told when a crop ends. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropResult result);
    }

    /** A crop's outcome: the bitmap, a URI when one was written, or the error. */
    public static class CropResult {
        Bitmap bitmap;
        Uri uri;
        Exception error;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    /** Multi-touch resizing of the window. */
    private boolean multiTouchEnabled;
    private boolean flippedHorizontally, flippedVertically;
    /** Zoom to the window automatically, show the window, keep the aspect ratio fixed. */
    private boolean autoZoomEnabled = true, showCropOverlay = true, fixAspectRatio;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint windowPaint = new Paint();
    private final Matrix display = new Matrix();
    private OnSetImageUriCompleteListener loadListener;
    private OnCropImageCompleteListener cropListener;
    private Bitmap source;
    private int degrees;
    /** The crop window as fractions of the shown (rotated, flipped) image. */
    private final RectF window = new RectF(0, 0, 1, 1);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(3);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        loadListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /**
     * Always CENTER_INSIDE in this stub, unlike the library's view, which returns the scale type
     * it was set to.
     */
    public ScaleType getScaleType() {
        return ScaleType.CENTER_INSIDE;
    }

    /**
     * Always RECTANGLE here; the library's view returns its configured shape, which may also be an
     * oval.
     */
    public CropShape getCropShape() {
        return CropShape.RECTANGLE;
    }

    /**
     * Always ON_TOUCH here; the library's view returns its configured guidelines setting.
     */
    public Guidelines getGuidelines() {
        return Guidelines.ON_TOUCH;
    }

    /**
     * Always 1:1 here, whatever the view shows; the library's view returns its configured aspect
     * ratio.
     */
    public Pair<Integer, Integer> getAspectRatio() {
        return new Pair<>(1, 1);
    }

    /**
     * Always 4 in this stub; the library's view returns its configured maximum zoom.
     */
    public int getMaxZoom() {
        return 4;
    }

    public boolean isMultiTouchEnabled() {
        return multiTouchEnabled;
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(() -> {
            Exception error = null;
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // Decodes the whole image at full size; the library samples large images down
                // before showing them.
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    error = new IllegalArgumentException("Not an image: " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            final Bitmap loaded = bitmap;
            final Exception failure = error;
            main.post(() -> {
                if (loaded != null) {
                    source = loaded;
                    degrees = 0;
                    window.set(0, 0, 1, 1);
                    applyImageMatrix(getWidth(), getHeight(), true, false);
                }
                if (loadListener != null) {
                    loadListener.onSetImageUriComplete(failure);
                }
            });
        }).start();
    }

    /** Rotates the image clockwise by the given degrees. */
    public void rotateImage(int degrees) {
        this.degrees = ((this.degrees + degrees) % 360 + 360) % 360;
        window.set(0, 0, 1, 1);
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    public void flipImageHorizontally() {
        flippedHorizontally = !flippedHorizontally;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    public void flipImageVertically() {
        flippedVertically = !flippedVertically;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    /** Fits the image, turned and flipped as set, inside a view of the given size. */
    private void applyImageMatrix(int width, int height, boolean center, boolean animate) {
        display.reset();
        if (source != null && width > 0 && height > 0) {
            Bitmap shown = transformed();
            float scale = Math.min(1f * width / shown.getWidth(), 1f * height / shown.getHeight());
            display.postScale(scale, scale);
            display.postTranslate((width - shown.getWidth() * scale) / 2, (height - shown.getHeight() * scale) / 2);
        }
        invalidate();
    }

    /** Crops the part under the window off the main thread and reports it to the crop listener. */
    public void getCroppedImageAsync() {
        final Bitmap image = source;
        new Thread(() -> {
            CropResult result = new CropResult();
            try {
                if (image == null) {
                    throw new IllegalStateException("No image loaded");
                }
                Bitmap shown = transformed(image);
                int left = Math.round(window.left * shown.getWidth());
                int top = Math.round(window.top * shown.getHeight());
                int width = Math.max(1, Math.round(window.width() * shown.getWidth()));
                int height = Math.max(1, Math.round(window.height() * shown.getHeight()));
                result.bitmap = Bitmap.createBitmap(shown, left, top, Math.min(width, shown.getWidth() - left), Math.min(height, shown.getHeight() - top));
            } catch (Exception e) {
                result.error = e;
            }
            main.post(() -> {
                if (cropListener != null) {
                    cropListener.onCropImageComplete(result);
                }
            });
        }).start();
    }

    private Bitmap transformed() {
        return transformed(source);
    }

    private Bitmap transformed(Bitmap image) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyImageMatrix(w, h, true, false);
    }

    private RectF shownBounds() {
        Bitmap shown = transformed();
        RectF bounds = new RectF(0, 0, shown.getWidth(), shown.getHeight());
        display.mapRect(bounds);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        canvas.drawBitmap(transformed(), display, null);
        if (showCropOverlay) {
            RectF bounds = shownBounds();
            canvas.drawRect(bounds.left + window.left * bounds.width(), bounds.top + window.top * bounds.height(),
                    bounds.left + window.right * bounds.width(), bounds.top + window.bottom * bounds.height(), windowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || event.getActionMasked() != MotionEvent.ACTION_MOVE && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return source != null;
        }
        RectF bounds = shownBounds();
        float x = Math.max(0, Math.min(1, (event.getX() - bounds.left) / bounds.width()));
        float y = Math.max(0, Math.min(1, (event.getY() - bounds.top) / bounds.height()));
        float min = 0.05f;
        if (Math.abs(x - window.left) < Math.abs(x - window.right)) {
            window.left = Math.min(x, window.right - min);
        } else {
            window.right = Math.max(x, window.left + min);
        }
        if (Math.abs(y - window.top) < Math.abs(y - window.bottom)) {
            window.top = Math.min(y, window.bottom - min);
        } else {
            window.bottom = Math.max(y, window.top + min);
        }
        invalidate();
        return true;
    }
}

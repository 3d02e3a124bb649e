package com.rentarel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rentarel.models.FaceBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image fitted inside the view and centred, and draws face boxes over it. The boxes are
 * in the bitmap's pixels; getScale() turns bitmap pixels into view pixels.
 */
public class SubsamplingScaleImageView extends View {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private List<FaceBox> faces = new ArrayList<>();

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setImage(BitmapImageSource source) {
        bitmap = source.load(getContext());
        invalidate();
    }

    /** The image shown, or null before one is set. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** View pixels per bitmap pixel; 1 until both the image and the view have a size. */
    public float getScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    public void setFace(List<FaceBox> faces) {
        this.faces = new ArrayList<>(faces);
        invalidate();
    }

    /** Drops the image and the boxes. */
    public void reset() {
        bitmap = null;
        faces = new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = getScale();
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (FaceBox face : faces) {
            boxPaint.setColor(face.color != 0 ? face.color : Color.WHITE);
            canvas.save();
            canvas.rotate(face.roll != null ? face.roll : 0, face.left + face.width / 2, face.top + face.height / 2);
            canvas.drawRect(new RectF(face.left, face.top, face.left + face.width, face.top + face.height), boxPaint);
            canvas.restore();
        }
        canvas.restore();
    }
}

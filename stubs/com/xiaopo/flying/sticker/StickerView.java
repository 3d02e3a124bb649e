// Stand-in for the sticker view library's StickerView (not served by any registry).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws its stickers over its children. A tap on a sticker selects it and reports a click, a second
 * tap within the double-tap time also reports a double tap; a drag moves it; the selected sticker shows a
 * border and its corner icons unless editing is locked.
 */
public class StickerView extends FrameLayout {
    /** Sticker callbacks: on a tap and on a double tap. */
    public interface OnStickerOperationListener {
        /**
         * Only taps and double taps are reported here; the library's listener also has callbacks
         * for a sticker added, deleted, touched down, dragged, zoomed and flipped.
         */
        void onStickerClicked(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int LEFT = 4;
    private static final int RIGHT = 8;
    private static final int TOP = 2;
    private static final int BOTTOM = 16;

    private OnStickerOperationListener onStickerOperationListener;
    private final List<Sticker> stickers = new ArrayList<>();
    private final Map<Sticker, Integer> unplaced = new HashMap<>();
    /**
     * Starts empty in this stub; the library's view sets default delete, zoom and flip icons in
     * its constructor, so here no icons show until setIcons is called.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconRadius;
    private final int touchSlop;
    private Sticker current;
    private BitmapStickerIcon touchedIcon;
    private boolean locked;
    private boolean constrained;
    private boolean moved;
    private float downX, downY, lastX, lastY;
    private long lastTapTime;
    private Sticker lastTapped;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = (int) (12 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    /** Locks (true) or unlocks editing; a locked view shows no border or icons and takes no touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps (true) every sticker's centre inside the view from now on. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker, selects it, and places it by position: 1 centre, 2 top, 4 left, 8 right, 16 bottom. */
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        current = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker, position);
        } else {
            unplaced.put(sticker, position);
        }
        invalidate();
    }

    /** Selects a changed sticker and draws it again. */
    public void select(Sticker sticker) {
        if (stickers.contains(sticker)) {
            current = sticker;
        }
        invalidate();
    }

    /** Fits a changed text sticker to its new text, keeping its centre, and draws it again. */
    public void replace(Sticker sticker) {
        // Here the same sticker is refitted in place; the library's replace swaps the selected
        // sticker for the one passed in.
        if (sticker instanceof TextSticker) {
            PointF before = sticker.centre();
            ((TextSticker) sticker).fitToText().growToFitText();
            PointF after = sticker.centre();
            sticker.matrix.postTranslate(before.x - after.x, before.y - after.y);
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    void remove(Sticker sticker) {
        stickers.remove(sticker);
        unplaced.remove(sticker);
        if (current == sticker) {
            current = null;
        }
        invalidate();
    }

    /** Writes what the view shows, without border or icons, to the file as a JPEG. */
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        boolean wasLocked = locked;
        locked = true;
        draw(new Canvas(bitmap));
        locked = wasLocked;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private void place(Sticker sticker, int position) {
        float scale = Math.min(1f, Math.min(getWidth() / (float) sticker.width(), getHeight() / (float) sticker.height()));
        float w = sticker.width() * scale;
        float h = sticker.height() * scale;
        float x = (position & LEFT) != 0 ? 0 : (position & RIGHT) != 0 ? getWidth() - w : (getWidth() - w) / 2;
        float y = (position & TOP) != 0 ? 0 : (position & BOTTOM) != 0 ? getHeight() - h : (getHeight() - h) / 2;
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Map.Entry<Sticker, Integer> entry : unplaced.entrySet()) {
                place(entry.getKey(), entry.getValue());
            }
            unplaced.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null) {
            return;
        }
        float[] c = current.corners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            int x = (int) c[icon.position * 2];
            int y = (int) c[icon.position * 2 + 1];
            icon.drawable.setBounds(x - iconRadius, y - iconRadius, x + iconRadius, y + iconRadius);
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] c = current.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[icon.position * 2], y - c[icon.position * 2 + 1]) <= iconRadius * 1.5) {
                return icon;
            }
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (iconAt(event.getX(), event.getY()) != null || stickerAt(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only one-finger dragging is handled here; the library's view also scales and rotates the
        // selected sticker with two fingers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                touchedIcon = iconAt(x, y);
                if (touchedIcon != null) {
                    if (touchedIcon.iconEvent != null) {
                        touchedIcon.iconEvent.onActionDown(this, event);
                    }
                    return true;
                }
                current = stickerAt(x, y);
                invalidate();
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (touchedIcon == null && current != null && moved) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    keepInside(current);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    if (touchedIcon.iconEvent != null) {
                        touchedIcon.iconEvent.onActionUp(this, event);
                    }
                    touchedIcon = null;
                } else if (current != null && !moved) {
                    tapped(current, event.getEventTime());
                }
                return true;
            default:
                return true;
        }
    }

    private void tapped(Sticker sticker, long time) {
        boolean doubleTap = sticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapped = doubleTap ? null : sticker;
        lastTapTime = time;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerClicked(sticker);
            if (doubleTap) {
                onStickerOperationListener.onStickerDoubleTapped(sticker);
            }
        }
    }

    private void keepInside(Sticker sticker) {
        if (!constrained) {
            return;
        }
        PointF centre = sticker.centre();
        float dx = Math.max(0, Math.min(getWidth(), centre.x)) - centre.x;
        float dy = Math.max(0, Math.min(getHeight(), centre.y)) - centre.y;
        sticker.matrix.postTranslate(dx, dy);
    }
}

// Stand-in for the sticker view library's zoom icon event (not served by any registry).
package com.xiaopo.flying.sticker;

import android.graphics.PointF;
import android.view.MotionEvent;

/** Scales the selected sticker by how far its icon was dragged from or toward the sticker's centre. */
public class ZoomIconEvent implements StickerIconEvent {
    private float downDistance;

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        downDistance = distanceToCentre(stickerView.getCurrentSticker(), event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        float upDistance = distanceToCentre(sticker, event);
        if (sticker != null && downDistance > 0 && upDistance > 0) {
            PointF centre = sticker.centre();
            sticker.matrix.postScale(upDistance / downDistance, upDistance / downDistance, centre.x, centre.y);
            stickerView.invalidate();
        }
    }

    private static float distanceToCentre(Sticker sticker, MotionEvent event) {
        if (sticker == null) {
            return 0;
        }
        PointF centre = sticker.centre();
        return (float) Math.hypot(event.getX() - centre.x, event.getY() - centre.y);
    }
}

// Stand-in for the sticker view library's flip icon event (not served by any registry).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Mirrors the selected sticker left to right when its icon is released. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker != null) {
            sticker.matrix.preScale(-1, 1, sticker.width() / 2f, sticker.height() / 2f);
            stickerView.invalidate();
        }
    }
}

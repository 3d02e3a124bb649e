// Stand-in for the sticker view library's delete icon event (not served by any registry).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Deletes the selected sticker when its icon is released. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.remove(stickerView.getCurrentSticker());
    }
}

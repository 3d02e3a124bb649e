// Stand-in for the sticker view library's flip icon event (not served by any registry).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Mirrors the selected sticker left to right when its icon is released. */
public class e implements h {
    @Override
    public void a(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void b(StickerView stickerView, MotionEvent event) {
        g sticker = stickerView.getCurrentSticker();
        if (sticker != null) {
            sticker.matrix.preScale(-1, 1, sticker.width() / 2f, sticker.height() / 2f);
            stickerView.invalidate();
        }
    }
}

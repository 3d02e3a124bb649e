// Stand-in for the sticker view library's icon event interface (not served by any registry).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a corner icon does on touch down and on touch up. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}

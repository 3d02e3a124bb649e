// Stand-in for the sticker view library's icon event interface (not served by any registry).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a corner icon does: a on touch down, b on touch up. */
public interface h {
    void a(StickerView stickerView, MotionEvent event);

    void b(StickerView stickerView, MotionEvent event);
}

// Stand-in for the sticker view library's corner icon (not served by any registry).
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/** A corner icon of the selected sticker: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
public class BitmapStickerIcon {
    StickerIconEvent iconEvent;
    final Drawable drawable;
    final int position;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}

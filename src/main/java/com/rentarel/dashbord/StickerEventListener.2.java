package com.rentarel.dashbord;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.rentarel.TextEditActivity;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Passes sticker callbacks from stickerView back into the fragment's fields.
 */
final class StickerEventListener implements StickerView.a {

    final StickerTextFragment fragment;

    StickerEventListener(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.xiaopo.flying.sticker.g sticker) {

        // Only text stickers are handled; any other sticker is ignored and activeSticker keeps its
        // value.
        if (sticker instanceof com.xiaopo.flying.sticker.j) {
            fragment.activeSticker = sticker;
            // cycle through the first eight colours on each tap
            ((com.xiaopo.flying.sticker.j) fragment.activeSticker)
                    .a(ContextCompat.getColor(fragment.context, fragment.colorIds.get(fragment.colorIndex % 8)));
            fragment.stickerView.a(fragment.activeSticker);
            fragment.stickerView.invalidate();
            // Incremented after use, so the next tap picks the following colour.
            fragment.colorIndex++;
        }
    }

    @Override
    public void b(com.xiaopo.flying.sticker.g sticker) {
        if (sticker instanceof com.xiaopo.flying.sticker.j) {
            fragment.activeSticker = sticker;
            Intent intent = new Intent(fragment.context, TextEditActivity.class);
            intent.putExtra("TextString", ((com.xiaopo.flying.sticker.j) fragment.activeSticker).c);
            // Request code 100 is handled by the fragment's onActivityResult, which reads
            // "TextString" back.
            fragment.startActivityForResult(intent, 100);
        }
    }
}

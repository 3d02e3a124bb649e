package com.rentarel.dashbord;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.rentarel.TextEditActivity;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Sticker callbacks for the face screen. Only text stickers are handled; other sticker types are
 * ignored.
 */
final class StickerEventListener implements StickerView.a {

    final FaceComparisonFragment fragment;

    StickerEventListener(FaceComparisonFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the text editor with the sticker's current text. The literal 100 must equal
     * SELECT_STICKER.
     */
    @Override
    public void b(com.xiaopo.flying.sticker.g sticker) {
        if (sticker instanceof com.xiaopo.flying.sticker.j) {
            fragment.selectedSticker = sticker;
            Intent intent = new Intent(fragment.context, TextEditActivity.class);
            intent.putExtra("TextString", ((com.xiaopo.flying.sticker.j) fragment.selectedSticker).c);
            fragment.startActivityForResult(intent, 100);
        }
    }

    /**
     * Recolours the text sticker with the next entry of stickerColors, then advances colorIndex.
     */
    @Override
    public void a(com.xiaopo.flying.sticker.g sticker) {
        if (sticker instanceof com.xiaopo.flying.sticker.j) {
            fragment.selectedSticker = sticker;
            ((com.xiaopo.flying.sticker.j) fragment.selectedSticker).a(ContextCompat.getColor(fragment.context, (fragment.stickerColors.get(fragment.colorIndex % 8))));
            fragment.stickerView.a(fragment.selectedSticker);
            fragment.stickerView.invalidate();

            fragment.colorIndex++;
        }
    }
}

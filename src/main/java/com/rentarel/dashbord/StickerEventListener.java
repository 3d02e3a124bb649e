/*
 * Sticker-gesture handlers that write straight into their fragment's fields. A single tap on a
 * text sticker selects it and recolours it from the fragment's colour list, then advances the
 * shared index. A double tap records the sticker and opens TextEditActivity with its current text.
 * The editor starts with request code 100, which equals FaceComparisonFragment's SELECT_STICKER,
 * so that fragment's onActivityResult replaces the recorded sticker's text.
 * TextStickerEventListener applies the same gestures to a StickerTextFragment's activeSticker,
 * colorIds and colorIndex.
 */
package com.rentarel.dashbord;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.rentarel.TextEditActivity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

final class StickerEventListener implements StickerView.OnStickerOperationListener {

    final FaceComparisonFragment fragment;

    StickerEventListener(FaceComparisonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        // Other sticker kinds are ignored. This keeps the TextSticker casts here and in
        // FaceComparisonFragment.onActivityResult valid.
        if (sticker instanceof TextSticker) {
            fragment.selectedSticker = sticker;
            Intent intent = new Intent(fragment.context, TextEditActivity.class);
            intent.putExtra("TextString", ((TextSticker) fragment.selectedSticker).getText());
            fragment.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
        // Example: colorIndex 9 gives 9 % 8 = 1, the second colour. The index only grows, and % 8
        // keeps it within the first eight entries.
        if (sticker instanceof TextSticker) {
            fragment.selectedSticker = sticker;
            ((TextSticker) fragment.selectedSticker).setTextColor(ContextCompat.getColor(fragment.context, (fragment.stickerColors.get(fragment.colorIndex % 8))));
            fragment.stickerView.select(fragment.selectedSticker);
            fragment.stickerView.invalidate();

            fragment.colorIndex++;
        }
    }
}

final class TextStickerEventListener implements StickerView.OnStickerOperationListener {

    final StickerTextFragment fragment;

    TextStickerEventListener(StickerTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerClicked(Sticker sticker) {

        if (sticker instanceof TextSticker) {
            fragment.activeSticker = sticker;
            // cycle through the first eight colours on each tap
            ((TextSticker) fragment.activeSticker)
                    .setTextColor(ContextCompat.getColor(fragment.context, fragment.colorIds.get(fragment.colorIndex % 8)));
            fragment.stickerView.select(fragment.activeSticker);
            fragment.stickerView.invalidate();
            fragment.colorIndex++;
        }
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            fragment.activeSticker = sticker;
            Intent intent = new Intent(fragment.context, TextEditActivity.class);
            intent.putExtra("TextString", ((TextSticker) fragment.activeSticker).getText());
            fragment.startActivityForResult(intent, 100);
        }
    }
}

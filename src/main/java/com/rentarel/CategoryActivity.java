package com.rentarel;

import android.os.Bundle;
import android.support.v7.app.c;

import com.rentarel.dashbord.CelebrityStickerFragment;
import com.rentarel.dashbord.FaceStickerFragment;
import com.rentarel.dashbord.StickerFragment;
import com.rentarel.dashbord.StickerImageFragment;
import com.rentarel.dashbord.StickerTextFragment;
import com.rentarel.effect.FilterFragment;

/**
 * Hosts one screen, picked by the "category" extra and fed the "bundleData" bundle.
 */
public class CategoryActivity extends c {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // This bundle is handed unchanged to whichever fragment is chosen below.
        Bundle bundle = getIntent().getBundleExtra("bundleData");
        // A missing extra defaults to 0, the sticker screen. A value of 3, or any value not
        // listed, hits default and returns without adding a fragment.
        int category = getIntent().getIntExtra("category", 0);
        switch (category) {
            default:
                return;
            case 0:
                StickerFragment sticker = StickerFragment.newInstance("", "");
                sticker.setArguments(bundle);
                c().a().a(sticker).c();
                return;
            case 1:
                StickerImageFragment stickerImage = StickerImageFragment.newInstance("", "");
                stickerImage.setArguments(bundle);
                c().a().a(stickerImage).c();
                return;
            case 2:
                FaceStickerFragment faceSticker = FaceStickerFragment.newInstance("", "");
                faceSticker.setArguments(bundle);
                c().a().a(faceSticker).c();
                return;
            case 5:
                StickerTextFragment stickerText = StickerTextFragment.newInstance("", "");
                stickerText.setArguments(bundle);
                c().a().a(stickerText).c();
                return;
            case 4:
                CelebrityStickerFragment celebrity = CelebrityStickerFragment.newInstance("", "");
                celebrity.setArguments(bundle);
                c().a().a(celebrity).c();
                return;
            case 6:
                FilterFragment filterFragment = FilterFragment.newInstance();
                filterFragment.setArguments(bundle);
                c().a().a(filterFragment).c();
                return;

        }


    }
}

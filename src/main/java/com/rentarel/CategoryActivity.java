/*
 * Shows one screen chosen by the integer "category" extra. onCreate maps it to a sticker, image
 * sticker, face sticker, celebrity, text or filter fragment, gives that fragment the "bundleData"
 * bundle as its arguments and puts it into mainContainer. The choice is made only on a fresh
 * start. A missing category reads as 0, the plain sticker screen, and a value with no case, such
 * as 3, leaves the container empty.
 */
package com.rentarel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentarel.dashbord.CelebrityStickerFragment;
import com.rentarel.dashbord.FaceStickerFragment;
import com.rentarel.dashbord.StickerFragment;
import com.rentarel.dashbord.StickerImageFragment;
import com.rentarel.dashbord.StickerTextFragment;
import com.rentarel.effect.FilterFragment;

public class CategoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // A recreated activity gets its screen back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        // The bundle is passed through unchanged; when the intent has no "bundleData" extra it is
        // null, and each fragment then gets null arguments.
        Bundle bundle = getIntent().getBundleExtra("bundleData");
        int category = getIntent().getIntExtra("category", 0);
        // The cases are not in numeric order and 3 has none; an unmatched value falls to default
        // and returns with no fragment added.
        switch (category) {
            default:
                return;
            case 0:
                // Arguments are set after the factory call and before the transaction, because a
                // fragment's arguments can only be set before it is added.
                StickerFragment sticker = StickerFragment.newInstance("", "");
                sticker.setArguments(bundle);
                // replace removes whatever is in mainContainer; commit only schedules the change,
                // so the fragment is attached after onCreate returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, sticker).commit();
                return;
            case 1:
                StickerImageFragment stickerImage = StickerImageFragment.newInstance("", "");
                stickerImage.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, stickerImage).commit();
                return;
            case 2:
                FaceStickerFragment faceSticker = FaceStickerFragment.newInstance("", "");
                faceSticker.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, faceSticker).commit();
                return;
            case 5:
                StickerTextFragment stickerText = StickerTextFragment.newInstance("", "");
                stickerText.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, stickerText).commit();
                return;
            case 4:
                CelebrityStickerFragment celebrity = CelebrityStickerFragment.newInstance("", "");
                celebrity.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, celebrity).commit();
                return;
            case 6:
                // Unlike the sticker fragments, FilterFragment's factory takes no strings, so the
                // bundle is its only input.
                FilterFragment filterFragment = FilterFragment.newInstance();
                filterFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, filterFragment).commit();
                return;

        }


    }
}

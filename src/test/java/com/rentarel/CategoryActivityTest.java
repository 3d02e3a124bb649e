package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.amazonaws.services.rekognition.model.DetectFacesResult;
import com.amazonaws.services.rekognition.model.DetectLabelsResult;
import com.amazonaws.services.rekognition.model.DetectTextResult;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesResult;
import com.rentarel.dashbord.CelebrityStickerFragment;
import com.rentarel.dashbord.FaceStickerFragment;
import com.rentarel.dashbord.StickerFragment;
import com.rentarel.dashbord.StickerImageFragment;
import com.rentarel.dashbord.StickerTextFragment;
import com.rentarel.effect.FilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Opens CategoryActivity for each category number with a result bundle built as the analysis menu
 * builds it, then checks which fragment fills mainContainer. It also checks that restoring from
 * saved state leaves exactly one screen fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Test
    public void eachCategoryShowsItsScreenAndAnUnknownOneNothing() {
        // A 64 by 48 JPEG in the cache folder, which is the same 4:3 shape the bundle's 480 by 360
        // describes.
        File image = Screens.image("category.jpg", 64, 48);
        // Each category gets the result type its screen reads: none for 0 and 6, labels for 1,
        // faces for 2, celebrities for 4 and text for 5. Every result object is empty.
        assertTrue(Screens.shown(Screens.open(0, Screens.bundle(image, null))) instanceof StickerFragment);
        assertTrue(Screens.shown(Screens.open(1, Screens.bundle(image, new DetectLabelsResult()))) instanceof StickerImageFragment);
        assertTrue(Screens.shown(Screens.open(2, Screens.bundle(image, new DetectFacesResult()))) instanceof FaceStickerFragment);
        assertTrue(Screens.shown(Screens.open(4, Screens.bundle(image, new RecognizeCelebritiesResult()))) instanceof CelebrityStickerFragment);
        assertTrue(Screens.shown(Screens.open(5, Screens.bundle(image, new DetectTextResult()))) instanceof StickerTextFragment);
        assertTrue(Screens.shown(Screens.open(6, Screens.bundle(image, null))) instanceof FilterFragment);
        // Category 3 adds no fragment, so findFragmentById returns null.
        assertNull(Screens.shown(Screens.open(3, Screens.bundle(image, null))));
    }

    @Test
    public void aRecreatedActivityCreatesItsScreenOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("category", 0).putExtra("bundleData", Screens.bundle(Screens.image("category.jpg", 64, 48), null));
        Bundle state = new Bundle();
        // The first activity's state, including its fragment manager's saved fragments, goes into
        // state.
        Robolectric.buildActivity(CategoryActivity.class, intent).setup().saveInstanceState(state);
        ActivityController<CategoryActivity> again = Robolectric.buildActivity(CategoryActivity.class, intent);
        int[] created = new int[1];
        // Registered before setup so that the fragments restored during creation are counted too.
        // The false flag counts only fragments of this manager, not their children.
        again.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle savedInstanceState) {
                if (fragment instanceof StickerFragment) {
                    created[0]++;
                }
            }
        }, false);
        // The restored StickerFragment fires onFragmentCreated. If the activity also added a new
        // one, the count would be 2.
        again.setup(state);

        assertTrue(Screens.shown(again.get()) instanceof StickerFragment);
        assertEquals(1, created[0]);
    }
}

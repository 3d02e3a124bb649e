/*
 * Helpers shared by the screen tests. They build an image file and the bundle the analysis menu
 * sends, open a category screen and wait until it has read its image, and trigger toolbar actions
 * and list taps. They also provide a face with every attribute set. The waiting steps use
 * LoginActivityTest's await and idleFor.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.amazonaws.services.rekognition.model.AgeRange;
import com.amazonaws.services.rekognition.model.Beard;
import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.Emotion;
import com.amazonaws.services.rekognition.model.Eyeglasses;
import com.amazonaws.services.rekognition.model.EyeOpen;
import com.amazonaws.services.rekognition.model.FaceDetail;
import com.amazonaws.services.rekognition.model.Gender;
import com.amazonaws.services.rekognition.model.MouthOpen;
import com.amazonaws.services.rekognition.model.Mustache;
import com.amazonaws.services.rekognition.model.Pose;
import com.amazonaws.services.rekognition.model.Smile;
import com.amazonaws.services.rekognition.model.Sunglasses;
import com.rentarel.view.SubsamplingScaleImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;

/** Opens the screens the analysis menu opens, with the bundles it sends, and taps their lists. */
public final class Screens {
    private Screens() {
    }

    /**
     * Written to the app's cache folder, so each call with the same name replaces the earlier
     * file.
     */
    public static File image(String name, int width, int height) {
        return TestImages.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), name, width, height);
    }

    /** The result bundle as the analysis menu sends it for a 4:3 image: Glide shows it 480 x 360, here at scale 1. */
    public static Bundle bundle(File image, Serializable result) {
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", image.getPath());
        // A null result is stored as is, for screens that need no analysis result.
        bundle.putSerializable("faceResult", result);
        bundle.putInt("width", 480);
        bundle.putInt("height", 360);
        bundle.putFloat("scale", 1f);
        return bundle;
    }

    public static CategoryActivity open(int category, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("category", category).putExtra("bundleData", bundle);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // The screens read the shown image a second after they open: it is loaded first.
        View image = activity.findViewById(R.id.imageView);
        // Views other than SubsamplingScaleImageView pass at once; the image view must first hold
        // a bitmap.
        LoginActivityTest.await(() -> !(image instanceof SubsamplingScaleImageView) || ((SubsamplingScaleImageView) image).getBitmap() != null);
        // 1100 ms covers the one-second delay with 100 ms to spare.
        LoginActivityTest.idleFor(1100);
        return activity;
    }

    public static Fragment shown(CategoryActivity activity) {
        // Returns null when the category added no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    public static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // Runs whatever the menu action posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shares from the screen's menu and returns the image file the preview is handed. */
    public static File share(Activity activity) {
        menu(activity, R.id.share);
        // Fails unless the share action opened the share screen; the returned file is whatever
        // path that screen receives.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), preview.getComponent().getClassName());
        return new File(preview.getStringExtra("imagePath"));
    }

    /** Shares, makes the edit a second later, and shares again: true when the second share wrote its image after the edit. */
    public static boolean reshareHasTheEdit(Activity activity, Runnable edit) {
        File first = share(activity);
        // Marks the first file's time as 1000, so a later write to the same file, or any newly
        // written file, reads as greater.
        first.setLastModified(1000);
        // Waits a second in both real and looper time before the edit, so the edit comes after the
        // first share.
        LoginActivityTest.idleFor(1000);
        edit.run();
        shadowOf(Looper.getMainLooper()).idle();
        return share(activity).lastModified() > 1000;
    }

    /** A finger tap on the list's row, as its RecyclerTapListener hears it. */
    public static void tapRow(RecyclerView list, int position) {
        // The row must already be laid out; otherwise findViewByPosition returns null.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre: for a row at left 0 that is 480 wide, x is 240.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, so the touch reads as a short tap and not a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A face in the centre with every attribute. */
    public static FaceDetail face() {
        // The box ratios describe a centred half-size face. In the bundle's 480 by 360 image that
        // is left 120, top 90, width 240 and height 180, with no roll.
        return new FaceDetail()
                .withBoundingBox(new BoundingBox().withLeft(0.25f).withTop(0.25f).withWidth(0.5f).withHeight(0.5f))
                .withPose(new Pose().withRoll(0f)).withConfidence(99.9f)
                .withAgeRange(new AgeRange().withLow(20).withHigh(32))
                .withSmile(new Smile().withValue(true).withConfidence(97.654f))
                .withBeard(new Beard().withValue(false).withConfidence(90f))
                .withMustache(new Mustache().withValue(true).withConfidence(80f))
                .withEyeglasses(new Eyeglasses().withValue(false).withConfidence(99f))
                .withSunglasses(new Sunglasses().withValue(false).withConfidence(99f))
                .withEyesOpen(new EyeOpen().withValue(true).withConfidence(95.5f))
                .withMouthOpen(new MouthOpen().withValue(false).withConfidence(90f))
                .withGender(new Gender().withValue("Female").withConfidence(99f))
                .withEmotions(new Emotion().withType("HAPPY").withConfidence(91.234f));
    }
}

/*
 * Checks the plain sticker screen, category 0 of CategoryActivity, opened on a 64 x 48 image with
 * no result. It covers the starting white prompt sticker, editing in place by double tap, new
 * stickers from the text menu item, recolouring by tap, changing the image behind a storage
 * permission, rotation and sharing. Both fields are set as each test instance is built, so every
 * test starts from a freshly opened screen. Text edits go through an editor started for a result,
 * and the tests answer it directly with a TextString extra.
 */
package com.rentarel.dashbord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.rentarel.CategoryActivity;
import com.rentarel.R;
import com.rentarel.Screens;
import com.rentarel.TextEditActivity;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    /**
     * A null result is passed, since category 0 needs only the image.
     */
    private final CategoryActivity activity = Screens.open(0, Screens.bundle(Screens.image("sticker.jpg", 64, 48), null));
    private final StickerFragment screen = (StickerFragment) Screens.shown(activity);

    @Test
    public void aDoubleTappedStickerIsEditedInPlaceAndMenuTextIsANewWhiteSticker() {
        TextSticker start = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Facelyser double tap to update text ", start.getText());
        assertEquals(Color.WHITE, start.getTextColor());

        // The editor is started with the sticker's current text, and its reply is written back
        // into that same sticker, which stays current.
        screen.stickerView.getOnStickerOperationListener().onStickerDoubleTapped(start);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(start.getText(), edit.intent.getStringExtra("TextString"));
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Hello there"));

        assertEquals("Hello there", start.getText());
        assertSame(start, screen.stickerView.getCurrentSticker());

        // The sticker is clicked first to show that menu text still adds a new white sticker while
        // one is selected, leaving the clicked sticker's text as it was.
        screen.stickerView.getOnStickerOperationListener().onStickerClicked(start);
        Screens.menu(activity, R.id.text);
        edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "New words"));
        assertEquals("Hello there", start.getText());
        TextSticker added = (TextSticker) screen.stickerView.getCurrentSticker();
        assertNotSame(start, added);
        assertEquals("New words", added.getText());
        assertEquals(Color.WHITE, added.getTextColor());
    }

    @Test
    public void tapsRecolourThroughTheColourListFromItsStart() {
        TextSticker start = (TextSticker) screen.stickerView.getCurrentSticker();
        // Each click moves the same sticker to the next colour, starting from the beginning of the
        // list: cyan, then black, then red.
        int[] expected = {R.color.cyan, R.color.black, R.color.red};
        for (int colour : expected) {
            screen.stickerView.getOnStickerOperationListener().onStickerClicked(start);
            assertEquals(activity.getResources().getColor(colour), start.getTextColor());
        }
    }

    @Test
    public void theTextItemAsksForANewText() {
        Screens.menu(activity, R.id.text);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The editor opened from the menu starts with "update text here". A cancelled result adds
        // nothing, so the prompt is still current.
        assertEquals("update text here", edit.intent.getStringExtra("TextString"));
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Facelyser double tap to update text ", ((TextSticker) screen.stickerView.getCurrentSticker()).getText());
    }

    @Test
    public void changingTheImageNeedsStorageThenTakesThePickedImage() {
        Screens.menu(activity, R.id.imagechnage);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Without storage permission the item only asks for two permissions with request code 100.
        // Once read and write are granted, the same item starts a chooser.
        assertEquals(100, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.menu(activity, R.id.imagechnage);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File picked = Screens.image("picked.jpg", 40, 30);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is 40 x 30, so a width of 40 shows it replaced the 64 px wide one.
        assertEquals(40, screen.imageView.getBitmap().getWidth());

        // Rotation adds up in steps of 90 degrees: left gives -90, and two rights after it give
        // +90.
        Screens.menu(activity, R.id.rotate_left);
        assertEquals(-90f, screen.imageView.getRotation(), 0);
        Screens.menu(activity, R.id.rotate_right);
        Screens.menu(activity, R.id.rotate_right);
        assertEquals(90f, screen.imageView.getRotation(), 0);
    }

    @Test
    public void shareWritesTheFileAndOpensThePreviewAndASecondShareHasTheLaterEdits() {
        File shared = Screens.share(activity);
        // The name must be FA_, eight digits, an underscore, six digits and .jpg, and the file
        // must be non-empty.
        assertTrue(shared.getName().matches("FA_\\d{8}_\\d{6}\\.jpg") && shared.length() > 0);
        assertTrue(Screens.reshareHasTheEdit(activity, () -> screen.stickerView.getOnStickerOperationListener().onStickerClicked(screen.stickerView.getCurrentSticker())));
    }
}

/*
 * Drives the filter screen, opened in a CategoryActivity through the Screens test helper with a 64
 * by 48 image, and checks the filter list, the renderer's aspect fitting and the text and share
 * menu items. JUnit makes a new instance per test method, so both fields open a fresh screen for
 * each test. The renderer test needs no GL: it sets TextureRenderer's buffers and sizes by hand
 * and calls adjustAspect.
 */
package com.rentarel.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.rentarel.CategoryActivity;
import com.rentarel.R;
import com.rentarel.Screens;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {
    private final CategoryActivity activity = Screens.open(6, Screens.bundle(Screens.image("filter.jpg", 64, 48), null));
    private final FilterFragment screen = (FilterFragment) Screens.shown(activity);

    @Test
    public void theListNamesTheFiltersOnGeneratedColoursAndATapPicksOne() {
        RecyclerView filters = activity.findViewById(R.id.rc_filter);
        assertEquals(24, filters.getAdapter().getItemCount());
        // Only rows already laid out are children, so the colour check covers those rather than
        // all 24.
        for (int i = 0; i < filters.getChildCount(); i++) {
            int colour = ((ColorDrawable) filters.getChildAt(i).getBackground()).getColor();
            assertTrue(ColorGenerator.MATERIAL.colors.contains(colour));
        }
        TextView intense = (TextView) filters.getLayoutManager().findViewByPosition(2);
        assertEquals("Intense", intense.getText().toString());

        Screens.tapRow(filters, 3);
        // Positions are zero-based: row 3 is the fourth filter, and both the chosen index and the
        // name label should follow it.
        assertEquals(3, screen.filterIndex);
        assertEquals("Brightness", ((TextView) activity.findViewById(R.id.tvFilterName)).getText().toString());
    }

    @Test
    public void theQuadIsFittedToTheImageAspectAndTheTextureKeepsItsCorners() {
        TextureRenderer renderer = new TextureRenderer();
        // The arrays are cloned because FloatBuffer.wrap shares them; without the clone,
        // adjustAspect's writes would change the static constants and the TEX_COORDS comparison
        // below could never fail.
        renderer.vertexBuffer = FloatBuffer.wrap(TextureRenderer.VERTEX_COORDS.clone());
        renderer.texCoordBuffer = FloatBuffer.wrap(TextureRenderer.TEX_COORDS.clone());
        renderer.viewportWidth = 200;
        renderer.viewportHeight = 100;
        renderer.imageWidth = 100;
        renderer.imageHeight = 100;
        // The viewport aspect is 200/100 = 2 and the image aspect is 100/100 = 1. The quad
        // therefore keeps full height (y ±1) and narrows to half width (x ±0.5).
        renderer.adjustAspect();
        float[] quad = new float[8];
        // A relative get reads from the buffer's position, so this also expects adjustAspect to
        // leave that position at 0.
        renderer.vertexBuffer.get(quad);
        assertArrayEquals(new float[]{-0.5f, -1f, 0.5f, -1f, -0.5f, 1f, 0.5f, 1f}, quad, 1e-6f);
        float[] corners = new float[8];
        renderer.texCoordBuffer.get(corners);
        assertArrayEquals(TextureRenderer.TEX_COORDS, corners, 0f);
    }

    @Test
    public void theTextItemAddsAWhiteStickerAndShareAsksForTheNextFrame() {
        Screens.menu(activity, R.id.text);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("update text here", edit.intent.getStringExtra("TextString"));
        // Hands back the editor's result as if "Sepia day" had been typed, which should add a
        // white text sticker.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Sepia day"));
        TextSticker sticker = (TextSticker) screen.stickerView.getCurrentSticker();
        assertEquals("Sepia day", sticker.getText());
        assertEquals(activity.getResources().getColor(R.color.white), sticker.getTextColor());
        // Calling the listener directly stands in for a double tap. The second result must then
        // edit the same sticker object rather than add another.
        screen.stickerView.getOnStickerOperationListener().onStickerDoubleTapped(sticker);
        edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("TextString", "Sepia night"));
        assertEquals("Sepia night", sticker.getText());
        assertSame(sticker, screen.stickerView.getCurrentSticker());

        Screens.menu(activity, R.id.share);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFilterImage).getVisibility());
    }
}

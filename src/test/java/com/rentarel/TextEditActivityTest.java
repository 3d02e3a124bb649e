/*
 * Checks the text editing screen opened with a TextString extra. The field starts with that text
 * and the cursor after it, and one ad view is inflated. The floating button returns the edited
 * text with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextEditActivityTest {
    /**
     * JUnit creates a new instance per test method, so each test gets its own freshly set-up
     * activity.
     */
    private final TextEditActivity activity = Robolectric.buildActivity(TextEditActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TextEditActivity.class).putExtra("TextString", "Hello")).setup().get();

    @Test
    public void theTextIsEditedFromItsEndAndReturnedByTheButton() {
        // Lets delayed main-thread work finish before the views are read.
        LoginActivityTest.idleFor(10);
        EditText text = activity.findViewById(R.id.tvEdit);
        assertEquals("Hello", text.getText().toString());
        // Five is the length of Hello, so the cursor sits at the end of the text.
        assertEquals(5, text.getSelectionStart());
        LinearLayout ads = activity.findViewById(R.id.native_ad_container);
        assertEquals(1, ads.getChildCount());
        assertEquals("Placeholder ad", ((TextView) ads.findViewById(R.id.native_ad_title)).getText().toString());

        // The appended words must appear in the result, so the returned extra reflects the field
        // at click time, not the starting extra.
        text.append(" world");
        activity.findViewById(R.id.fab).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hello world", shadowOf(activity).getResultIntent().getStringExtra("TextString"));
    }

    @Test
    public void backReturnsNothing() {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

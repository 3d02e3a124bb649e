/*
 * Checks that PrefsHelper rejects a null key or value with an exception while keeping the stored
 * value, and that a key never set reads as an empty string.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    @Test
    public void nullKeyOrValueIsRejectedBeforeAnythingIsWritten() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // Seeds a value so the test can show that a rejected write leaves it in place.
        prefs.putString("key", "old");

        assertThrows(NullPointerException.class, () -> prefs.putString("key", null));
        assertThrows(NullPointerException.class, () -> prefs.putBoolean(null, true));

        // The old value survives, so the null checks run before anything is written.
        assertEquals("old", prefs.getString("key"));
        assertEquals("", prefs.getString("never set"));
    }
}

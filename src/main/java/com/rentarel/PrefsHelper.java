/*
 * Thin wrapper over the app's default SharedPreferences: reads fall back to an empty string or
 * false when a key is absent, and writes reject a null key with a NullPointerException before
 * saving through apply(), which updates memory at once and writes to disk in the background.
 */
package com.rentarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
    private SharedPreferences preferences;
    /**
     * Fallback for getString, so a missing key reads as an empty string rather than null.
     */
    private String defaultValue = "";


    public PrefsHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final String getString(String key) {
        return preferences.getString(key, defaultValue);

    }

    public final boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public final void putInt(String key, int value) {
        checkNotNull(key);
        preferences.edit().putInt(key, value).apply();
    }

    public final void putString(final String key, final String value) {
        checkNotNull(key);
        if (value == null) {
            throw new NullPointerException();
        }
        preferences.edit().putString(key, value).apply();
    }

    public final void putBoolean(final String key, final boolean value) {
        checkNotNull(key);
        preferences.edit().putBoolean(key, value).apply();
    }

    private static void checkNotNull(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}

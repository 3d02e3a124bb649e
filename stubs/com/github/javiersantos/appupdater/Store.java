// Stand-in for the app store that the app updater asks (a store service: not rebuilt here).
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Answers the latest version the store has: the installed one, so there is never an update,
 * unless a test's own call named a newer one.
 */
public final class Store {
    private static String latestVersion;

    private Store() {
    }

    /** For tests only: the version the store will answer from now on; null for the installed one. */
    public static void setLatestVersion(String version) {
        latestVersion = version;
    }

    public static String latestVersion(Context context) {
        return latestVersion != null ? latestVersion : installedVersion(context);
    }

    public static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the app updater library's AppUpdater (not served by any registry).
package com.github.javiersantos.appupdater;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/**
 * Asks the store for its latest version and shows the update as a notification when that version is
 * newer than the installed one. Nothing is shown when the app is up to date.
 */
public class AppUpdater {
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL = "app_updater";
    private final Context context;
    private Display display = Display.NOTIFICATION;
    /** The text shown with an update. */
    private String descriptionUpdate;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    /** Only the Google Play store is asked here. */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String description) {
        descriptionUpdate = description;
        return this;
    }

    /** Whether to say so when there is no update; this stand-in says nothing then. */
    public AppUpdater showAppUpdated(Boolean show) {
        return this;
    }

    public void start() {
        new UtilsAsync.LatestAppVersion(context, this::onLatestVersion).execute();
    }

    private void onLatestVersion(String latestVersion) {
        if (display != Display.NOTIFICATION || !isNewer(latestVersion, Store.installedVersion(context))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Updates", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("Update " + latestVersion + " available")
                .setContentText(descriptionUpdate)
                .setAutoCancel(true)
                .build());
    }

    /** Compares dotted versions number by number: 1.10 is newer than 1.9. */
    static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

// Stand-in for the app updater library's update listener (not served by any registry).
package com.github.javiersantos.appupdater;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.github.javiersantos.appupdater.enums.Display;

/** Shows the update as a notification when the store's version is newer than the installed one. */
public class a_2$1 implements com.github.javiersantos.appupdater.j.a.Listener {
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL = "app_updater";
    private final a_2 updater;

    public a_2$1(a_2 updater) {
        this.updater = updater;
    }

    @Override
    public void a(String latestVersion) {
        Context context = updater.a_4;
        if (!updater.i || updater.c != Display.NOTIFICATION
                || !isNewer(latestVersion, Store.installedVersion(context))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Updates", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("Update " + latestVersion + " available")
                .setContentText(updater.k_2)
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

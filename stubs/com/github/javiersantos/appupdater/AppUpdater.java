// Stand-in for the app updater library's AppUpdater (not served by any registry).
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/** The update check's settings; the caller builds and runs its task q. */
public class a_2 {
    public final Context a_4;
    public Display c = Display.NOTIFICATION;
    public UpdateFrom d = UpdateFrom.GOOGLE_PLAY;
    /** The GitHub repository and the XML address, for the sources that use them. */
    public String f_3, g;
    /** Whether an update is shown at all. */
    public boolean i;
    /** The text shown with an update. */
    public String k_2;
    public com.github.javiersantos.appupdater.j.a q;

    public a_2(Context context) {
        a_4 = context;
    }
}

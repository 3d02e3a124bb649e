// Stand-in for the app updater library's version check task (not served by any registry).
package com.github.javiersantos.appupdater.j;

import android.content.Context;
import android.os.AsyncTask;

import com.github.javiersantos.appupdater.Store;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/** Asks the store, off the main thread, for the latest version and reports it on the main thread. */
public class a extends AsyncTask<Void, Void, String> {
    /** Told the store's latest version. */
    public interface Listener {
        void a(String latestVersion);
    }

    private final Context context;
    private final Listener listener;

    /** Only the Google Play store is asked here; the GitHub and XML sources are not used. */
    public a(Context context, boolean fromUtils, UpdateFrom updateFrom, String gitHubRepository, String xmlUrl, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return Store.latestVersion(context);
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        listener.a(latestVersion);
    }
}

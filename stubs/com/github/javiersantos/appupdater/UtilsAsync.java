// Stand-in for the app updater library's version check task (not served by any registry).
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.AsyncTask;

class UtilsAsync {
    /** Asks the store, off the main thread, for the latest version and reports it on the main thread. */
    static class LatestAppVersion extends AsyncTask<Void, Void, String> {
        /** Told the store's latest version. */
        interface Listener {
            void onSuccess(String latestVersion);
        }

        private final Context context;
        private final Listener listener;

        /** Only the Google Play store is asked here. */
        LatestAppVersion(Context context, Listener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            return Store.latestVersion(context);
        }

        @Override
        protected void onPostExecute(String latestVersion) {
            listener.onSuccess(latestVersion);
        }
    }
}

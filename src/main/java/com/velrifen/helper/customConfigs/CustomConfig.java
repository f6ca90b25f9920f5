/*
 * Starts a background AsyncTask that calls ViewOverride.fetchViewOverridesFromXML with the given
 * context; the pre, progress and post hooks do nothing, so callers get no completion signal.
 */
package com.velrifen.helper.customConfigs;

import android.content.Context;
import android.os.AsyncTask;

// Loads the custom configuration xml file in the background
public class CustomConfig {
    public static void loadCustomConfig(Context context) {
        // The context reaches doInBackground as its first argument.
        new CustomConfigExecutor().execute(context);
    }

    private static class CustomConfigExecutor extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Context... contexts) {

            // the view overrides
            ViewOverride.fetchViewOverridesFromXML(contexts[0]);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}

/*
 * Every accessor resolves the same private preferences file through getSharedPreference, so a
 * value written by one caller is seen by all. Writes use apply, which updates memory at once and
 * saves to disk in the background. Because missing keys read as defaults, a stored 0, false or
 * empty string cannot be told apart from an absent key.
 */
package com.velrifen.helper.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app on one SharedPreferences file. A missing key reads as "", 0 or
 * false; a null context means HelperUtil.appContext.
 */
public class AppStorageAgent {

    private static final String PREFERENCES_NAME = "AppStorage";

    public static SharedPreferences getSharedPreference(Context context) {
        Context ctx = context != null ? context : HelperUtil.appContext;
        // Going through getApplicationContext means an Activity passed in is never what opens the
        // file; the platform hands back the same cached SharedPreferences for this name.
        return ctx.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStoredString(String key, Context context) {
        return getSharedPreference(context).getString(key, "");
    }

    public static int getSharedStoredInt(String key, Context context) {
        return getSharedPreference(context).getInt(key, 0);
    }

    public static boolean getSharedStoredBoolean(String key, Context context) {
        return getSharedPreference(context).getBoolean(key, false);
    }

    public static void setSharedStoreString(String key, String value, Context context) {
        getSharedPreference(context).edit().putString(key, value).apply();
    }

    public static void setSharedStoreInt(String key, int value, Context context) {
        getSharedPreference(context).edit().putInt(key, value).apply();
    }

    public static void setSharedStoreBoolean(String key, boolean value, Context context) {
        getSharedPreference(context).edit().putBoolean(key, value).apply();
    }

    public static void removeEntry(String key, Context context) {
        getSharedPreference(context).edit().remove(key).apply();
    }
}

/*
 * Logs at debug level under the fixed tag "D"; String.valueOf lets a null message log as the text
 * "null".
 */
package com.velrifen.helper.utilities;

import android.util.Log;

/**
 * Debug logging.
 */
public class D {

    private static final String TAG = "D";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debugKey(String key, String value) {
        Log.d(TAG, key + ": " + value);
    }
}

/*
 * Starts the analytics agent only when the tenant's key is known, and sends named events with
 * string parameters. Each report call builds a fresh parameter map and hands it straight to
 * FlurryAgent.
 */
package com.velrifen.helper.utilities;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Event analytics through Flurry, keyed by the tenant's flurry_key (TenantData). Without a key
 * nothing is started and events are dropped by Flurry.
 */
public class EventReporter {

    public static void setupReporter() {
        String flurryKey = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE)
                .getString("flurry_key", "");
        if (!flurryKey.isEmpty()) {
            new FlurryAgent.Builder().build(HelperUtil.appContext, flurryKey);
        }
    }

    public static void reportProductTouch(String productName) {
        report("Product Touch", "product_name", productName);
    }

    public static void reportTabClick(String sectionName) {
        report("Tab Click", "section_name", sectionName);
    }

    public static void reportFileTouch(String fileName, String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("file_name", fileName);
        params.put("content_id", contentId);
        FlurryAgent.logEvent("File Touch", params);
    }

    public static void reportFileSyncError(String errorCode, String message, String fileName) {
        // The message and file name are joined with ": ", so ("E1", "Timeout", "a.pdf") reports
        // "Timeout: a.pdf" under code E1 with error class FileSyncError.
        FlurryAgent.onError(errorCode, message + ": " + fileName, "FileSyncError");
    }

    /**
     * Shared by the one-parameter events; reportFileTouch builds its own map because it sends two.
     */
    private static void report(String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        FlurryAgent.logEvent(event, params);
    }
}

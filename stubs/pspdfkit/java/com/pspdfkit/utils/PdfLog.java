// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): logging, passed on to android.util.Log.
package com.pspdfkit.utils;

import android.util.Log;

public final class PdfLog {
    private PdfLog() {
    }

    public static void d(String tag, Throwable throwable, String message, Object... args) {
        Log.d(tag, String.format(message, args), throwable);
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, String.format(message, args));
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        Log.e(tag, String.format(message, args), throwable);
    }
}

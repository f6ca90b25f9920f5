// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): main-thread checks.
package com.pspdfkit.internal;

import android.os.Looper;

public final class xh {
    private xh() {
    }

    /** Throws with the message unless called on the main thread. */
    public static void b(String message) {
        if (!c()) {
            throw new IllegalStateException(message);
        }
    }

    public static boolean c() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

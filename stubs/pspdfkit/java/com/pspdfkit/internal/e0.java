// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the schedulers.
package com.pspdfkit.internal;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class e0 {
    private static final e0 INSTANCE = new e0();

    private e0() {
    }

    public static e0 r() {
        return INSTANCE;
    }

    /** For file and document work off the main thread. */
    public Scheduler a() {
        return Schedulers.io();
    }
}

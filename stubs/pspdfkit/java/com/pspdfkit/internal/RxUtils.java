// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): Rx helpers.
package com.pspdfkit.internal;

import io.reactivex.disposables.Disposable;

public final class RxUtils {
    private RxUtils() {
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a page's gesture handler: the page passes it its touches.
package com.pspdfkit.internal;

import android.view.MotionEvent;

public interface ho {
    void onDown(MotionEvent event);

    /** Whether the gesture that began with onDown is taken. */
    boolean h(MotionEvent event);

    /** A tap; returns whether it was handled. */
    boolean d(MotionEvent event);
}

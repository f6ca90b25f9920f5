// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): touch tests on views.
package com.pspdfkit.internal;

import android.view.MotionEvent;
import android.view.View;

public final class fh {
    private fh() {
    }

    /** Whether the event, in the view's parent's coordinates, lies inside the view. */
    public static boolean a(View view, MotionEvent event) {
        return event.getX() >= view.getLeft() && event.getX() < view.getRight()
                && event.getY() >= view.getTop() && event.getY() < view.getBottom();
    }

    /** Whether the view can be touched at all. */
    public static boolean b(View view, MotionEvent event) {
        return view.getVisibility() == View.VISIBLE;
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): pastes copied annotations.
package com.pspdfkit.internal;

import android.graphics.PointF;

public interface y1 {
    /** Whether there is something to paste. */
    boolean a();

    void a(int pageIndex, PointF position, boolean select);
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): places a view over a PDF rectangle of its page.
package com.pspdfkit.ui.overlay;

import android.graphics.RectF;
import android.view.ViewGroup;

public class OverlayLayoutParams extends ViewGroup.LayoutParams {
    public enum SizingMode {
        LAYOUT
    }

    /** In PDF page space. */
    public final RectF pdfRect;

    /**
     * The sizing mode is ignored here, unlike PSPDFKit, which keeps it.
     */
    public OverlayLayoutParams(RectF pdfRect, SizingMode sizingMode) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.pdfRect = pdfRect;
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the document's part of the viewer: its configuration for the document view's helpers.
package com.pspdfkit.ui;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.y1;

/**
 * This is a plain class, unlike PSPDFKit's PdfFragment, which is an Android Fragment.
 */
public class PdfFragment {
    private final PdfConfiguration configuration;

    public PdfFragment(PdfConfiguration configuration) {
        this.configuration = configuration;
    }

    public PdfConfiguration getConfiguration() {
        return configuration;
    }

    public PdfFragment getInternal() {
        return this;
    }

    /** The stand-in has no annotation clipboard, so there is nothing to paste. */
    public y1 getPasteManager() {
        return null;
    }
}

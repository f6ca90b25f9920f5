// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): what the document view is set up with.
package com.pspdfkit.configuration;

import java.io.Serializable;

public class PdfConfiguration implements Serializable {
    protected boolean annotationEditingEnabled = true;

    /** Whether annotations can be selected for editing. */
    public boolean isAnnotationEditingEnabled() {
        return annotationEditingEnabled;
    }

    /** No caller turns media playback off. */
    public boolean isVideoPlaybackEnabled() {
        // Fixed here, as is the toolbar flag below, while PSPDFKit's configuration builder can set
        // both.
        return true;
    }

    /** No caller turns the text-selection toolbar off. */
    public boolean isTextSelectionPopupToolbarEnabled() {
        return true;
    }
}

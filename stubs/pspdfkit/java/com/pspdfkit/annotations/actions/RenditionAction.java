// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a rendition (media) action.
package com.pspdfkit.annotations.actions;

import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.document.PdfDocument;

import io.reactivex.Maybe;

public abstract class RenditionAction extends Action {
    public enum RenditionActionType {
        PLAY_STOP,
        PLAY,
        PAUSE,
        STOP,
        RESUME
    }

    public abstract Maybe<ScreenAnnotation> getScreenAnnotationAsync(PdfDocument document);

    public abstract RenditionActionType getRenditionActionType();
}

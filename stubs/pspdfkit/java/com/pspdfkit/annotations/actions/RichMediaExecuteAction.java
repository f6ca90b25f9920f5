// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a rich media execute action.
package com.pspdfkit.annotations.actions;

import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.document.PdfDocument;

import io.reactivex.Maybe;

public abstract class RichMediaExecuteAction extends Action {
    public enum RichMediaExecuteActionType {
        PLAY,
        PAUSE,
        REWIND,
        SEEK
    }

    public abstract Maybe<RichMediaAnnotation> getRichMediaAnnotationAsync(PdfDocument document);

    public abstract RichMediaExecuteActionType getRichMediaExecuteActionType();
}

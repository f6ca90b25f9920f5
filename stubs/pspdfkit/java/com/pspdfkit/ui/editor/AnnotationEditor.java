// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an annotation's editor dialog. The stand-in draws no editors.
package com.pspdfkit.ui.editor;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.dh;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.Maybe;

public abstract class AnnotationEditor {
    public interface OnDismissedListener {
        void onAnnotationEditorDismissed(AnnotationEditor editor, boolean discarded);
    }

    /** No annotation has an editor in the stand-in. */
    public static AnnotationEditor forAnnotation(Annotation annotation, PdfFragment fragment, dh editorState) {
        return null;
    }

    /** No editor was open, so there is none to restore. */
    public static AnnotationEditor restoreFromState(PdfFragment fragment, dh editorState) {
        return null;
    }

    public abstract void setOnDismissedListener(OnDismissedListener listener);

    public abstract void show(boolean animated);

    public abstract Maybe<Annotation> getAnnotation(PdfDocument document);
}

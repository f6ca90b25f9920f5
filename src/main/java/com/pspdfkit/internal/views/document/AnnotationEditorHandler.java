/*
 * Opens and restores annotation editors for a document view and handles what happens when an
 * editor is dismissed. Both restoreEditor and a(Annotation, boolean) get an AnnotationEditor from
 * the fragment and the shared editorState, then attach an EditorDismissListener to it. On
 * dismissal the listener resolves the edited annotation from the view's current document
 * asynchronously. When the dismissal flag is true, it either deletes a note annotation or clears
 * another annotation's contents. It then pushes the annotation to its native object if attached
 * and hands it back to the document view.
 */
package com.pspdfkit.internal.views.document;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.dh;
import com.pspdfkit.internal.rg;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.editor.AnnotationEditor;
import com.pspdfkit.utils.PdfLog;

import java.util.Collections;

class AnnotationEditorHandler implements a {
    private final DocumentView documentView;
    private PdfFragment fragment;
    private dh editorState;

    AnnotationEditorHandler(DocumentView documentView, PdfFragment pdfFragment, dh editorState) {
        this.documentView = documentView;
        this.fragment = pdfFragment;
        this.editorState = editorState;
    }

    public void restoreEditor() {
        // When restoreFromState yields null there is no editor to watch, so no listener is
        // attached.
        AnnotationEditor restoreFromState = AnnotationEditor.restoreFromState(this.fragment, this.editorState);
        if (restoreFromState != null) {
            restoreFromState.setOnDismissedListener(new EditorDismissListener());
        }
    }

    private class EditorDismissListener implements AnnotationEditor.OnDismissedListener {

        @Override // com.pspdfkit.ui.editor.AnnotationEditor.OnDismissedListener
        public void onAnnotationEditorDismissed(AnnotationEditor annotationEditor, boolean z) {
            // The document is read at dismissal time, not when the editor opened; with no document
            // loaded the dismissal is ignored and the annotation is neither changed nor passed on.
            PdfDocument document = AnnotationEditorHandler.this.documentView.getDocument();
            if (document != null) {
                // A failed lookup goes to logAnnotationNotFound, which only writes a debug log
                // entry.
                annotationEditor.getAnnotation(document).subscribe(
                        annotation -> handleDismissedAnnotation(z, document, annotation),
                        throwable -> logAnnotationNotFound(throwable));
            }
        }

        private void handleDismissedAnnotation(boolean z, PdfDocument document, Annotation annotation) throws Exception {
            // When z is false the removal branch is skipped, but the sync and the hand-back to the
            // document view below still run.
            if (z) {
                if (annotation.getType() == AnnotationType.NOTE) {
                    // Note annotations are removed entirely; other types only lose their contents.
                    AnnotationEditorHandler.this.editorState.a(rg.b(annotation));
                    document.getAnnotationProvider().removeAnnotationFromPage(annotation);
                    PageLayout pageLayout = AnnotationEditorHandler.this.documentView.a(annotation.getPageIndex());
                    if (pageLayout != null) {
                        pageLayout.getPageEditor().a();
                    }
                } else {
                    annotation.setContents(null);
                }
            }
            // Detached annotations skip the native sync but are still passed on below.
            if (annotation.isAttached()) {
                annotation.getInternal().synchronizeToNativeObjectIfAttached();
            }
            // Runs for every dismissal that resolved an annotation, whether it was removed,
            // cleared or left unchanged.
            AnnotationEditorHandler.this.documentView.a(Collections.singletonList(annotation));
        }

        private static void logAnnotationNotFound(Throwable th) throws Exception {
            PdfLog.d("PSPDFKit.AnnotationEditor", th, "Annotation to remove was not found!");
        }
    }

    @Override // com.pspdfkit.internal.views.document.a
    public void a(Annotation annotation, boolean z) {
        // A null result means no editor is shown, and z has no effect.
        AnnotationEditor forAnnotation = AnnotationEditor.forAnnotation(annotation, this.fragment, this.editorState);
        if (forAnnotation != null) {
            forAnnotation.setOnDismissedListener(new EditorDismissListener());
            forAnnotation.show(z);
        }
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a view that shows one annotation in a page's overlay.
package com.pspdfkit.internal;

import android.graphics.Matrix;
import android.view.View;

import com.pspdfkit.annotations.Annotation;

public interface AnnotationView<T extends Annotation> {
    T getAnnotation();

    View asView();

    View getView();

    /** Places the view over its annotation, given the page's PDF-to-view matrix. */
    void updateTransformation(Matrix pdfToView, float zoomScale);

    void refreshAnnotation();

    void updateLayout();

    /** Whether the view can show another annotation after it is recycled. */
    boolean isReusable();
}

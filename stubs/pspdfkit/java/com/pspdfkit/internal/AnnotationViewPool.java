// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): hands out overlay views and takes them back for reuse.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;

public interface AnnotationViewPool {
    AnnotationView obtainView(Annotation annotation, AnnotationOverlayRenderStrategy.Strategy strategy);

    void recycleView(AnnotationView annotationView);

    /** Whether the view is back in the pool, free for reuse. */
    boolean containsView(AnnotationView annotationView);
}

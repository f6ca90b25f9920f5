// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the pool's record of which annotation each handed-out view shows.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;

public interface AnnotationViewManager extends AnnotationViewPool {
    boolean hasViewFor(Annotation annotation);

    AnnotationView<?> getViewFor(Annotation annotation);
}

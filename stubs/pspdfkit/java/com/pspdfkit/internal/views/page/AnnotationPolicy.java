// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): which annotations the page editor can change.
package com.pspdfkit.internal.views.page;

import com.pspdfkit.annotations.Annotation;

public final class AnnotationPolicy {
    private AnnotationPolicy() {
    }

    /** The stand-in's page editor only frames its selection, which it can do for any annotation. */
    public static boolean isEditingSupported(Annotation annotation) {
        return true;
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): how annotations are drawn.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;

public final class AnnotationHelper {
    private AnnotationHelper() {
    }

    /** Any annotation can have an overlay view in the stand-in. */
    public static boolean isNativeOnly(Annotation annotation) {
        return false;
    }

    /** The page itself draws every annotation it doesn't exclude (PageLayout.onDraw). */
    public static boolean requiresNativeRendering(Annotation annotation) {
        return true;
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): which annotations go to the page overlay.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

public final class AnnotationUtils {
    private AnnotationUtils() {
    }

    /** Links get an overlay view; the page draws the rest, and media get media views besides. */
    public static final Collection<AnnotationType> DEFAULT_OVERLAY_TYPES = EnumSet.of(AnnotationType.LINK);

    public static List<Annotation> filterAnnotations(List<Annotation> annotations) {
        return new ArrayList<>(annotations);
    }

    /** The stand-in's view pool can show any annotation. */
    public static boolean supportsOverlay(Annotation annotation) {
        return true;
    }

    public static EnumSet<AnnotationType> filterOverlayTypes(EnumSet<AnnotationType> types) {
        return EnumSet.copyOf(types);
    }
}

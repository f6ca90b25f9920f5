// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): sets of annotation types.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.AnnotationType;

import java.util.EnumSet;
import java.util.Set;

public final class AnnotationTypeSets {
    private AnnotationTypeSets() {
    }

    /** Every annotation the stand-in reads is kept in the page's annotation list. */
    public static final Set<AnnotationType> UNINDEXED_TYPES = EnumSet.noneOf(AnnotationType.class);
}

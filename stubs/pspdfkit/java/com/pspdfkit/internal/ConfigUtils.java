// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): reads a configuration.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;

import java.util.EnumSet;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** The configuration has no setting that hides annotation types. */
    public static EnumSet<AnnotationType> getHiddenAnnotationTypes(PdfConfiguration configuration) {
        return EnumSet.noneOf(AnnotationType.class);
    }
}

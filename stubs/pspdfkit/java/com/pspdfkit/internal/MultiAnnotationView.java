// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an overlay view that shows several annotations.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;

import java.util.List;

public interface MultiAnnotationView {
    List<Annotation> getAnnotations();
}

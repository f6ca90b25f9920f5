// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the annotation editors' saved state. The stand-in has no editors
// (AnnotationEditor), so there is no state to keep or to drop.
package com.pspdfkit.internal;

public class dh {
    public void a(Object annotationKey) {
    }
}

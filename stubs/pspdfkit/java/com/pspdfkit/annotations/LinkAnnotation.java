// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a /Link annotation read from the PDF.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class LinkAnnotation extends Annotation {
    public LinkAnnotation(int pageIndex, int objectNumber, RectF boundingBox) {
        super(AnnotationType.LINK, pageIndex, objectNumber, boundingBox);
    }
}

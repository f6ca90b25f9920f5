// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a /RichMedia annotation read from the PDF.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class RichMediaAnnotation extends Annotation {
    public RichMediaAnnotation(int pageIndex, int objectNumber, RectF boundingBox) {
        super(AnnotationType.RICHMEDIA, pageIndex, objectNumber, boundingBox);
    }
}

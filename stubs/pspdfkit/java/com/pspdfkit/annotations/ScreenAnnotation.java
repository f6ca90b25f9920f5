// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a /Screen annotation read from the PDF.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public class ScreenAnnotation extends Annotation {
    public ScreenAnnotation(int pageIndex, int objectNumber, RectF boundingBox) {
        super(AnnotationType.SCREEN, pageIndex, objectNumber, boundingBox);
    }
}

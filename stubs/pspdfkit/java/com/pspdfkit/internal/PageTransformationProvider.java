// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): maps a page's PDF space to its view.
package com.pspdfkit.internal;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface PageTransformationProvider {
    RectF getPdfRect();

    Matrix getPdfToViewTransformation(Matrix matrix);

    float getZoomScale();
}

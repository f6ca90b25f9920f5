// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): how an overlay view draws its annotation.
package com.pspdfkit.ui.rendering;

public interface AnnotationOverlayRenderStrategy {
    enum Strategy {
        /**
         * PSPDFKit also has AP_STREAM_RENDERING.
         */
        PLATFORM_RENDERING
    }
}

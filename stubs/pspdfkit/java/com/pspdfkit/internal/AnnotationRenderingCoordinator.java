// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): waits for overlay views to be drawn.
package com.pspdfkit.internal;

public class AnnotationRenderingCoordinator {
    /** The stand-in's views draw straight from their bounding box: each is ready once added. */
    public void add(AnnotationView<?> annotationView) {
    }

    public void whenReady(Runnable onReady) {
        onReady.run();
    }
}

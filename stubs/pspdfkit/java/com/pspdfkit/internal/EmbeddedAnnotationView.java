// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): marks an overlay view that stays in its place in the view order.
package com.pspdfkit.internal;

public interface EmbeddedAnnotationView {
}

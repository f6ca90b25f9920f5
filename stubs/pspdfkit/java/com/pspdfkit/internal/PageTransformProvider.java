// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a per-page helper that is recycled with its page.
package com.pspdfkit.internal;

public interface PageTransformProvider {
    void recycle();
}

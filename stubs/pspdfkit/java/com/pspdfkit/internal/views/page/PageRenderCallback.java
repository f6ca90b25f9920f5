// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): told when a page has been drawn again.
package com.pspdfkit.internal.views.page;

public interface PageRenderCallback {
    enum RenderResult {
        RENDERED
    }

    void onPageRendered(PageRenderCallback callback, RenderResult result);
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): told when a page's annotations change.
package com.pspdfkit.internal.views.page;

public interface PageChangeListener {
    void onPageAnnotationsChanged(int pageIndex);
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the page a hit tester looks at.
package com.pspdfkit.internal;

public interface un {
    int getPageIndex();

    pb getDocument();
}

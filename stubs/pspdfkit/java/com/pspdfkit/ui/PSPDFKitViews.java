// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the viewer's views, as PdfActivity hands them out.
package com.pspdfkit.ui;

import com.pspdfkit.internal.views.document.DocumentView;

public class PSPDFKitViews {
    DocumentView documentView;

    /** Ends what the user is doing in the document: selection and toolbars. */
    public void resetDocument() {
        if (documentView != null) {
            documentView.reset();
        }
    }
}

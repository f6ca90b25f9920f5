// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): how a document is shared.
package com.pspdfkit.document.sharing;

public enum ShareAction {
    SEND
}

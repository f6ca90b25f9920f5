// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): lets the app adjust a popup toolbar before it shows.
package com.pspdfkit.listeners;

import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar;

public interface OnPreparePopupToolbarListener {
    void onPrepareTextSelectionPopupToolbar(PdfTextSelectionPopupToolbar toolbar);
}

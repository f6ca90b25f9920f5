// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the toolbar shown over selected text (see PopupToolbar: never drawn).
package com.pspdfkit.ui.toolbar.popup;

import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PopupToolbar;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public class PdfTextSelectionPopupToolbar extends PopupToolbar {
    public PdfTextSelectionPopupToolbar(PdfFragment fragment) {
        super(fragment);
    }

    public void bindController(TextSelectionController controller) {
    }

    /**
     * Empty here; PSPDFKit shows the toolbar over the selection.
     */
    public void showForSelectedText() {
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an entry of a popup toolbar (never drawn, see PopupToolbar).
package com.pspdfkit.ui.toolbar.popup;

public class PopupToolbarMenuItem {
    private final int id;

    /**
     * Drops the title, unlike PSPDFKit.
     */
    public PopupToolbarMenuItem(int id, int title) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

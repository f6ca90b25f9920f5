// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a popup toolbar over the page. The stand-in reads no text, so text selection never
// starts and no popup toolbar is ever drawn: showing and dismissing have nothing to do.
package com.pspdfkit.ui;

import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem;

import java.util.ArrayList;
import java.util.List;

public class PopupToolbar {
    public interface OnPopupToolbarItemClickedListener {
        boolean onPopupToolbarItemClicked(PopupToolbar toolbar, PopupToolbarMenuItem item);
    }

    private List<PopupToolbarMenuItem> menuItems = new ArrayList<>();

    public PopupToolbar(PdfFragment fragment) {
    }

    public List<PopupToolbarMenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<PopupToolbarMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * The listener is dropped here, unlike PSPDFKit, which calls it when a toolbar item is tapped.
     */
    public void setOnPopupToolbarItemClickedListener(OnPopupToolbarItemClickedListener listener) {
    }

    public void show(int pageIndex, float x, float y) {
    }

    public void showAgain() {
    }

    public void dismiss() {
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): settings menu entries.
package com.pspdfkit.configuration.settings;

public enum SettingsMenuItemType {
    PAGE_TRANSITION,
    PAGE_LAYOUT,
    SCROLL_DIRECTION,
    SCREEN_AWAKE
}

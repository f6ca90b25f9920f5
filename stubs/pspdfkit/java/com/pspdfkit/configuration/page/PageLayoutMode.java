// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): page layout modes.
package com.pspdfkit.configuration.page;

/**
 * PSPDFKit's enum also has DOUBLE.
 */
public enum PageLayoutMode {
    AUTO,
    SINGLE
}

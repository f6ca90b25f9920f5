// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): annotation types its callers name.
package com.pspdfkit.annotations;

/**
 * PSPDFKit's enum has many more values, among them INK and HIGHLIGHT.
 */
public enum AnnotationType {
    NOTE,
    WIDGET,
    SCREEN,
    RICHMEDIA,
    LINK
}

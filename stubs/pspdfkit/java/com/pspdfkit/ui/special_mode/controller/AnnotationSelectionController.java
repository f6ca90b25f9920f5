// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the controller handed to listeners.
package com.pspdfkit.ui.special_mode.controller;

/**
 * Empty here; PSPDFKit's interface declares methods.
 */
public interface AnnotationSelectionController {
}

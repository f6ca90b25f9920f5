// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the text selection a toolbar is bound to.
package com.pspdfkit.internal;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public interface bd extends TextSelectionController {
}

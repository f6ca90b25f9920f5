// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): text selection listener types.
package com.pspdfkit.ui.special_mode.manager;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

/**
 * Only listener types; PSPDFKit's manager also declares methods registering them.
 */
public interface TextSelectionManager {
    interface OnTextSelectionModeChangeListener {
        void onEnterTextSelectionMode(TextSelectionController controller);

        void onExitTextSelectionMode(TextSelectionController controller);
    }

    interface OnTextSelectionChangeListener {
        boolean onBeforeTextSelectionChange(TextSelection newSelection, TextSelection currentSelection);

        void onAfterTextSelectionChange(TextSelection newSelection, TextSelection previousSelection);
    }
}

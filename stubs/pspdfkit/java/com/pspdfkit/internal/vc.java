// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): where text selection listeners are added and removed.
package com.pspdfkit.internal;

import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

public interface vc {
    void addOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener);

    void removeOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener);

    void addOnTextSelectionChangeListener(TextSelectionManager.OnTextSelectionChangeListener listener);

    void removeOnTextSelectionChangeListener(TextSelectionManager.OnTextSelectionChangeListener listener);
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): runs one kind of action.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionSender;

public interface y0 {
    boolean executeAction(Action action, ActionSender sender);
}

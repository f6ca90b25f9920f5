// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): what triggered an action.
package com.pspdfkit.annotations.actions;

public interface ActionSender {
}

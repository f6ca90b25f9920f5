// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): runs an action.
package com.pspdfkit.annotations.actions;

public interface ActionResolver {
    void executeAction(Action action);
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a PDF action. The stand-in reads no actions, so only callers create them.
package com.pspdfkit.annotations.actions;

public abstract class Action {
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): text selection handle states.
package com.pspdfkit.internal;

public final class rn {
    private rn() {
    }

    public enum b {
        NO_DRAG,
        DRAGGING_LEFT,
        DRAGGING_RIGHT
    }

    public interface d {
        void a(b dragStatus);
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a saved media playback state. The stand-in saves none, so nothing creates one.
package com.pspdfkit.internal;

public abstract class sk {
    /** Object number of the annotation. */
    public abstract int a();

    /** Page index of the annotation. */
    public abstract int b();

    /** Playback position. */
    public abstract int c();

    /** Whether it was playing. */
    public abstract boolean d();
}

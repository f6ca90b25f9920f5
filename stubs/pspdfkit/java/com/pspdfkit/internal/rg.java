// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): gives the key an annotation's editor state is kept under.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;

public final class rg {
    private rg() {
    }

    public static Object b(Annotation annotation) {
        return annotation;
    }
}

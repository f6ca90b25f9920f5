// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): opens an annotation's editor.
package com.pspdfkit.internal.views.document;

import com.pspdfkit.annotations.Annotation;

public interface a {
    void a(Annotation annotation, boolean animated);
}

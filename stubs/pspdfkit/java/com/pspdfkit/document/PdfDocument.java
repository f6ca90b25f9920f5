// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an open PDF document.
package com.pspdfkit.document;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.forms.FormProvider;

public interface PdfDocument {
    AnnotationProvider getAnnotationProvider();

    FormProvider getFormProvider();

    /** True once the document was changed after it was opened. */
    boolean wasModified();
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the document's forms.
package com.pspdfkit.forms;

public class FormProvider {
    /** The stand-in reads no form fields, so no field ever updates and the listener is not kept. */
    public void addOnFormFieldUpdatedListener(FormListeners.OnFormFieldUpdatedListener listener) {
    }
}

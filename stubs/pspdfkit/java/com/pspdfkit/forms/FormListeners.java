// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): form listener types.
package com.pspdfkit.forms;

public final class FormListeners {
    private FormListeners() {
    }

    public interface OnFormFieldUpdatedListener {
        void onFormFieldUpdated(FormField formField);

        void onFormFieldReset(FormField formField, FormElement formElement);
    }
}

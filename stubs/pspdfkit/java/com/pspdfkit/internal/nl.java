// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the text field a form element is edited in. The stand-in reads no forms,
// so it makes no such field.
package com.pspdfkit.internal;

import android.content.Context;
import android.widget.EditText;

public abstract class nl extends EditText {
    protected nl(Context context) {
        super(context);
    }

    /** The font size the given text is shown with. */
    public abstract float a(String text);
}

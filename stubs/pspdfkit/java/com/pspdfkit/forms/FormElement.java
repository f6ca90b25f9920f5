// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a form element. The stand-in reads no forms, so nothing creates one.
package com.pspdfkit.forms;

import com.pspdfkit.annotations.WidgetAnnotation;

public abstract class FormElement {
    public abstract WidgetAnnotation getAnnotation();
}

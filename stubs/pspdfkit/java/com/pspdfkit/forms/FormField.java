// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a form field. The stand-in reads no forms, so nothing creates one.
package com.pspdfkit.forms;

public abstract class FormField {
}

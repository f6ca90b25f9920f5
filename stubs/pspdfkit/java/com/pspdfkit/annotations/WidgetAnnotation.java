// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a form widget. The stand-in reads no forms, so nothing creates one.
package com.pspdfkit.annotations;

import android.graphics.RectF;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.forms.FormElement;

import io.reactivex.Maybe;

public abstract class WidgetAnnotation extends Annotation {
    protected WidgetAnnotation(int pageIndex, int objectNumber, RectF boundingBox) {
        super(AnnotationType.WIDGET, pageIndex, objectNumber, boundingBox);
    }

    public abstract FormElement getFormElement();

    public abstract Maybe<FormElement> getFormElementAsync();

    public abstract Action getAction();
}

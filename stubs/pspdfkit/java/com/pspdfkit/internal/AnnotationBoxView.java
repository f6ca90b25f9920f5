// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an overlay view that shows its annotation as a plain box.
package com.pspdfkit.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.annotations.Annotation;

public class AnnotationBoxView extends View implements AnnotationView<Annotation> {
    private final RectF viewRect = new RectF();
    private Annotation annotation;

    public AnnotationBoxView(Context context) {
        super(context);
        setFocusable(true);
        setBackgroundColor(Color.argb(64, 33, 150, 243));
    }

    void bind(Annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public Annotation getAnnotation() {
        return annotation;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void updateTransformation(Matrix pdfToView, float zoomScale) {
        pdfToView.mapRect(viewRect, annotation.getBoundingBox());
        layout(Math.round(viewRect.left), Math.round(viewRect.top), Math.round(viewRect.right), Math.round(viewRect.bottom));
    }

    @Override
    public void refreshAnnotation() {
        invalidate();
    }

    @Override
    public void updateLayout() {
        requestLayout();
    }

    @Override
    public boolean isReusable() {
        return true;
    }
}

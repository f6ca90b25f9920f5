// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): finds the annotation of a page under a touch.
package com.pspdfkit.internal;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;

import java.util.Collections;
import java.util.List;

public class vn {
    public interface Filter {
        boolean test(Annotation annotation);
    }

    private final un page;
    private Filter ignored = annotation -> false;

    public vn(un page) {
        this.page = page;
    }

    /** Annotations the filter accepts are never hit. */
    public void a(Filter ignored) {
        this.ignored = ignored;
    }

    /** The annotation under the event, the topmost one (drawn last) when asked, else the first. */
    public Annotation a(MotionEvent event, Matrix pdfToView, boolean topmost) {
        List<Annotation> annotations = page.getDocument().getAnnotationProvider()
                .getAnnotationsAsync(page.getPageIndex()).blockingFirst(Collections.emptyList());
        if (topmost) {
            Collections.reverse(annotations);
        }
        RectF viewRect = new RectF();
        for (Annotation annotation : annotations) {
            pdfToView.mapRect(viewRect, annotation.getBoundingBox());
            if (!ignored.test(annotation) && viewRect.contains(event.getX(), event.getY())) {
                return annotation;
            }
        }
        return null;
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the document view's one pool of overlay views.
package com.pspdfkit.internal;

import android.content.Context;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotationViewCache implements AnnotationViewManager {
    private final Context context;
    private final Map<Annotation, AnnotationBoxView> handedOut = new HashMap<>();
    private final List<AnnotationBoxView> free = new ArrayList<>();

    public AnnotationViewCache(Context context) {
        this.context = context;
    }

    @Override
    public AnnotationView obtainView(Annotation annotation, AnnotationOverlayRenderStrategy.Strategy strategy) {
        AnnotationBoxView view = free.isEmpty() ? new AnnotationBoxView(context) : free.remove(free.size() - 1);
        view.bind(annotation);
        handedOut.put(annotation, view);
        return view;
    }

    @Override
    public void recycleView(AnnotationView annotationView) {
        AnnotationBoxView view = (AnnotationBoxView) annotationView;
        if (view.getAnnotation() != null && handedOut.get(view.getAnnotation()) == view) {
            handedOut.remove(view.getAnnotation());
        }
        view.bind(null);
        if (!free.contains(view)) {
            free.add(view);
        }
    }

    @Override
    public boolean containsView(AnnotationView annotationView) {
        return free.contains(annotationView);
    }

    @Override
    public boolean hasViewFor(Annotation annotation) {
        return handedOut.containsKey(annotation);
    }

    @Override
    public AnnotationView<?> getViewFor(Annotation annotation) {
        return handedOut.get(annotation);
    }
}

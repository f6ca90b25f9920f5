// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the document's annotations, held in memory per page.
package com.pspdfkit.annotations;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import io.reactivex.Observable;

public class AnnotationProvider {
    public interface OnAnnotationUpdatedListener {
        void onAnnotationCreated(Annotation annotation);

        void onAnnotationUpdated(Annotation annotation);

        void onAnnotationRemoved(Annotation annotation);

        void onAnnotationZOrderChanged(int pageIndex, List<Annotation> oldOrder, List<Annotation> newOrder);
    }

    private final List<List<Annotation>> annotationsByPage;
    private final Runnable onModified;
    /** A set, so adding a registered listener again changes nothing. */
    private final Set<OnAnnotationUpdatedListener> listeners = new CopyOnWriteArraySet<>();

    public AnnotationProvider(List<List<Annotation>> annotationsByPage, Runnable onModified) {
        this.annotationsByPage = annotationsByPage;
        this.onModified = onModified;
    }

    /** Emits one list, a copy of the page's annotations; an unknown page is an error. */
    public Observable<List<Annotation>> getAnnotationsAsync(int pageIndex) {
        return Observable.fromCallable(() -> new ArrayList<>(annotationsByPage.get(pageIndex)));
    }

    public Observable<Annotation> getAllAnnotationsOfTypeAsync(EnumSet<AnnotationType> types, int pageIndex, int pageCount) {
        return Observable.range(pageIndex, Math.max(0, Math.min(pageCount, annotationsByPage.size() - pageIndex)))
                .concatMap(this::getAnnotationsAsync)
                .concatMapIterable(annotations -> annotations)
                .filter(annotation -> types.contains(annotation.getType()));
    }

    public void removeAnnotationFromPage(Annotation annotation) {
        if (annotationsByPage.get(annotation.getPageIndex()).remove(annotation)) {
            annotation.attached = false;
            onModified.run();
            for (OnAnnotationUpdatedListener listener : listeners) {
                listener.onAnnotationRemoved(annotation);
            }
        }
    }

    public void addOnAnnotationUpdatedListener(OnAnnotationUpdatedListener listener) {
        listeners.add(listener);
    }

    public void removeOnAnnotationUpdatedListener(OnAnnotationUpdatedListener listener) {
        listeners.remove(listener);
    }
}

/*
 * Hosts the annotation views of one page as children of a view group, creating, hiding, revealing,
 * refreshing and recycling them through a PageAnnotationManager. Two lists defer work: annotations
 * holds annotations whose views are removed on resetAnnotations, and hiddenAnnotations holds those
 * whose new views stay invisible until resetAnnotations reveals them. Page rectangle, transform
 * and zoom come from the owning PageLayout, and each layout pass pushes them into every annotation
 * view. Key and focus handling let Enter select the focused annotation and move focus between
 * annotation views before it leaves the page.
 */
package com.pspdfkit.internal.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.AnnotationRenderingCoordinator;
import com.pspdfkit.internal.AnnotationView;
import com.pspdfkit.internal.BackgroundLayerView;
import com.pspdfkit.internal.MultiAnnotationView;
import com.pspdfkit.internal.PageTransformationProvider;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnotationPageView extends PageViewGroup implements PageTransformationProvider {
    private final PageLayout pageLayout;
    private final PageAnnotationManager viewFactory;
    /**
     * Passed to the page layout on every updateView as the matrix for the PDF-to-view transform,
     * so this class allocates no new Matrix per layout pass.
     */
    private final Matrix transformMatrix = new Matrix();

    /**
     * Annotations queued by addAnnotation or a deferred addAnnotations; while one is queued,
     * showAnnotation creates no view for it if it has none.
     */
    private final List<Annotation> annotations = new ArrayList();

    /**
     * Annotations whose views showAnnotation added as INVISIBLE; resetAnnotations makes them
     * visible and empties the list.
     */
    private final List<Annotation> hiddenAnnotations = new ArrayList();

    AnnotationPageView(PageLayout pageLayout, PageAnnotationManager pageAnnotationManager) {
        super(pageLayout.getContext());
        this.pageLayout = pageLayout;
        this.viewFactory = pageAnnotationManager;
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Unqueues the annotations, then runs showAnnotation on each so an attached overlay annotation
     * gets a view or has its view refreshed; an empty list returns before touching anything.
     */
    public void removeAnnotations(List<? extends Annotation> list, boolean immediately) {
        if (list.isEmpty()) {
            return;
        }
        this.annotations.removeAll(list);
        for (Annotation annotation : list) {
            showAnnotation(annotation, immediately);
        }
    }

    @Override // android.view.ViewGroup, android.view.ViewManager
    public void addView(View view) {
        // Background layer views are kept behind all other children.
        if (view instanceof BackgroundLayerView) {
            super.addView(view, 0);
        } else {
            super.addView(view);
        }
    }

    /**
     * With immediately false the annotations are only queued; with true, each one's child view
     * here is removed and handed back to the manager for reuse, and annotations without a view are
     * skipped.
     */
    public void addAnnotations(List<? extends Annotation> list, boolean immediately) {
        if (!immediately) {
            this.annotations.addAll(list);
            return;
        }
        for (Annotation annotation : list) {
            AnnotationView findAnnotationView = findAnnotationView(annotation);
            if (findAnnotationView != null) {
                removeView(findAnnotationView.asView());
                this.viewFactory.recycleAnnotationView(findAnnotationView);
            }
        }
    }

    /**
     * Matches by reference, not equals. MultiAnnotationView is tested first because it is itself
     * an AnnotationView and holds several annotations, any of which selects it; null or no match
     * gives null.
     */
    public AnnotationView findAnnotationView(Annotation annotation) {
        if (annotation == null) {
            return null;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof MultiAnnotationView) {
                for (Annotation childAnnotation : ((MultiAnnotationView) childAt).getAnnotations()) {
                    if (annotation == childAnnotation) {
                        return (AnnotationView) childAt;
                    }
                }
            } else if (childAt instanceof AnnotationView) {
                AnnotationView annotationView = (AnnotationView) childAt;
                if (annotation == annotationView.getAnnotation()) {
                    return annotationView;
                }
            }
        }
        return null;
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Children see the event first; only an unhandled event reaches the Enter handling.
        if (super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        // Enter key on a focused annotation view; acts on key up.
        if (keyEvent.getKeyCode() == 66 && hasFocus()) {
            View focusedChild = getFocusedChild();
            if (focusedChild instanceof AnnotationView) {
                AnnotationView annotationView = (AnnotationView) focusedChild;
                // Action 1 is ACTION_UP, so the down event is consumed without effect and
                // selection happens once on release. A widget with a form element goes to the form
                // editor; any other annotation, including a widget without one, is selected
                // through the page editor.
                if (keyEvent.getAction() == 1 && annotationView.getAnnotation() != null) {
                    Annotation annotation = annotationView.getAnnotation();
                    if (annotation instanceof WidgetAnnotation) {
                        FormElement formElement = ((WidgetAnnotation) annotation).getFormElement();
                        if (formElement == null) {
                            this.pageLayout.getPageEditor().selectAnnotations(false, annotation);
                        } else {
                            this.pageLayout.getFormEditor().selectFormElement(formElement);
                        }
                    } else {
                        this.pageLayout.getPageEditor().selectAnnotations(false, annotation);
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // android.view.View
    public View focusSearch(View view, int direction) {
        // 2 is FOCUS_FORWARD, giving the focusables in forward order; direction 1 is
        // FOCUS_BACKWARD.
        List<View> focusables = getFocusables(2);
        int indexOf = focusables.indexOf(view);
        // Backward from the first focusable or forward from the last goes straight to the parent
        // search so focus can leave the page; with three focusables, forward from index 2 skips
        // FocusFinder. A view not in the list (index -1) is searched inside this group first.
        if ((indexOf != 0 || direction != 1) && (indexOf != focusables.size() - 1 || direction != 2)) {
            View findNextFocus = FocusFinder.getInstance().findNextFocus(this, view, direction);
            return findNextFocus != null ? findNextFocus : super.focusSearch(view, direction);
        }
        return super.focusSearch(view, direction);
    }

    /**
     * Returns annotations in child order, expanding each MultiAnnotationView into all of its
     * annotations, so the list can be longer than the child count used as capacity.
     */
    public List<Annotation> getAnnotations() {
        ArrayList arrayList = new ArrayList(getChildCount());
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof MultiAnnotationView) {
                arrayList.addAll(((MultiAnnotationView) childAt).getAnnotations());
            } else if (childAt instanceof AnnotationView) {
                arrayList.add(((AnnotationView) childAt).getAnnotation());
            }
        }
        return arrayList;
    }

    @Override // com.pspdfkit.internal.PageTransformationProvider
    public RectF getPdfRect() {
        return this.pageLayout.getPdfRect();
    }

    @Override // com.pspdfkit.internal.PageTransformationProvider
    public Matrix getPdfToViewTransformation(Matrix matrix) {
        return this.pageLayout.getPdfToViewTransformation(matrix);
    }

    @Override // com.pspdfkit.internal.PageTransformationProvider
    public float getZoomScale() {
        return this.pageLayout.getZoomScale();
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are laid out first, then each annotation view receives the current transform
        // and zoom.
        super.onLayout(changed, left, top, right, bottom);
        updateView();
    }

    @Override // com.pspdfkit.internal.views.page.PageViewGroup
    public void recycle() {
        // Takes child 0 each pass, since every removal shifts the remaining children down by one.
        while (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof AnnotationView) {
                removeAnnotationView((AnnotationView) childAt);
            }
        }
        this.annotations.clear();
        this.hiddenAnnotations.clear();
    }

    public void updateView() {
        Matrix pdfToViewTransformation = getPdfToViewTransformation(this.transformMatrix);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationView) {
                ((AnnotationView) childAt).updateTransformation(pdfToViewTransformation, getZoomScale());
            }
        }
    }

    public void addAnnotation(Annotation annotation) {
        this.annotations.add(annotation);
    }

    public void removeAnnotation(Annotation annotation) {
        this.annotations.remove(annotation);
        showAnnotation(annotation, false);
    }

    /**
     * Returns true when work is left pending: a new view added hidden, no view from the manager,
     * or a non-qualifying annotation queued because immediately is false. Returns false when the
     * view belongs to another parent, a queued annotation has no view, a new view is shown at
     * once, or an existing child view is refreshed.
     */
    public boolean showAnnotation(Annotation annotation, boolean immediately) {
        boolean canDisplay = this.viewFactory.isOverlayAnnotation(annotation);
        boolean contains = this.annotations.contains(annotation);
        // Detached annotations, or ones neither overlay nor queued, fall to addAnnotations below:
        // queued when deferred, otherwise their view here is removed.
        if (annotation.isAttached() && (canDisplay || contains)) {
            AnnotationView existingView = this.viewFactory.findAnnotationView(annotation);
            // The manager may hold a view that sits in another parent; that view is left alone.
            if (existingView != null && existingView.asView().getParent() != this) {
                return false;
            }
            if (existingView == null) {
                if (contains) {
                    return false;
                }
                AnnotationView newView = this.viewFactory.obtainAnnotationView(annotation);
                if (newView == null) {
                    return true;
                }
                addView(newView.asView());
                this.pageLayout.requestLayout();
                if (!immediately) {
                    // Kept invisible until resetAnnotations() reveals it.
                    newView.asView().setVisibility(4);
                    this.hiddenAnnotations.add(annotation);
                    return true;
                }
                // 0 is VISIBLE; the view is shown at once and nothing is left pending.
                newView.asView().setVisibility(0);
                return false;
            }
            // The view already lives in this group, so it is refreshed from the annotation and
            // re-laid out rather than replaced.
            existingView.refreshAnnotation();
            existingView.updateLayout();
            return false;
        }
        addAnnotations(Collections.singletonList(annotation), immediately);
        return !immediately;
    }

    /**
     * Order matters: queued annotations lose their views before the queue is cleared, then views
     * added hidden are made visible; a hidden annotation whose view is gone by then is skipped.
     */
    public void resetAnnotations() {
        addAnnotations(this.annotations, true);
        this.annotations.clear();
        for (Annotation annotation : this.hiddenAnnotations) {
            AnnotationView findAnnotationView = findAnnotationView(annotation);
            if (findAnnotationView != null) {
                findAnnotationView.asView().setVisibility(0);
            }
        }
        this.hiddenAnnotations.clear();
    }

    /**
     * With no children the result completes at once; otherwise Completable.create defers the work
     * to subscription, so the children gathered are those present then, not at this call.
     */
    public Completable prepareAnnotationViews() {
        if (getChildCount() == 0) {
            return Completable.complete();
        }
        return Completable.create(completableEmitter -> emitPreparedAnnotationViews(completableEmitter));
    }

    private void emitPreparedAnnotationViews(CompletableEmitter completableEmitter) throws Exception {
        AnnotationRenderingCoordinator coordinator = new AnnotationRenderingCoordinator();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationView) {
                coordinator.add((AnnotationView) childAt);
            }
        }
        // Completion is signalled only once the coordinator reports the collected annotation views
        // ready.
        coordinator.whenReady(completableEmitter::onComplete);
    }

    /**
     * Used by recycle; the view is detached before being handed back to the manager for reuse.
     */
    private void removeAnnotationView(AnnotationView annotationView) {
        removeView(annotationView.asView());
        this.viewFactory.recycleAnnotationView(annotationView);
    }
}

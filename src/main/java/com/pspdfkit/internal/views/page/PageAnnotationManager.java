/*
 * Splits the annotations of one bound page between native page rendering and an overlay view of
 * platform-rendered annotation views. bindPage attaches the overlay and starts an asynchronous
 * load. Each loaded annotation is classified by isOverlayAnnotation, and is then either excluded
 * from the native page state and shown in the overlay, or included for native rendering. The
 * public entry points (hiding and unhiding, the USER and INTERNAL sources, updates, refresh
 * requests) change these lists and then run a refresh pipeline. That pipeline prepares overlay
 * views, optionally syncs the page to the native document and re-renders it, then calls a ready
 * callback. bindPage must run before anything reads the page state, and recycle resets the lists,
 * flags and overlay types to their constructed defaults.
 */
package com.pspdfkit.internal.views.page;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.AnnotationHelper;
import com.pspdfkit.internal.AnnotationTypeSets;
import com.pspdfkit.internal.AnnotationView;
import com.pspdfkit.internal.AnnotationUtils;
import com.pspdfkit.internal.AnnotationViewManager;
import com.pspdfkit.internal.AnnotationViewPool;
import com.pspdfkit.internal.ConfigUtils;
import com.pspdfkit.internal.EmbeddedAnnotationView;
import com.pspdfkit.internal.PageTransformProvider;
import com.pspdfkit.internal.PdfModule;
import com.pspdfkit.internal.RxUtils;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PageAnnotationManager implements PageTransformProvider {

    /**
     * Tags the two lists kept in annotationsBySource: USER is filled by setUserAnnotations,
     * INTERNAL by showAnnotation and showAnnotationNow. Membership in either makes
     * isOverlayAnnotation return true for annotations that pass its earlier checks.
     */
    private enum AnnotationSource {
        USER,
        INTERNAL
    }

    /**
     * When passed into the refresh pipeline, this runs only after the pipeline completes; if the
     * pipeline is disposed first it is never called.
     */
    public interface AnnotationReadyCallback {
        void onReady();
    }

    private final PageLayout    pageLayout;
    /**
     * isIgnored treats every annotation of these types as hidden, and reloadAnnotations excludes
     * these types from native rendering.
     */
    private final EnumSet<AnnotationType> hiddenTypes;
    private final AnnotationViewPool viewFactory;
    /**
     * Annotations hidden one by one through addAnnotation and shown again through
     * removeAnnotation; the contains checks there keep it free of duplicates.
     */
    private final List<Annotation> ignoredAnnotations = new ArrayList<>();
    /**
     * Views obtained from the pool by obtainAnnotationView; detachAnnotationView and recycle hand
     * them back, and findAnnotationView searches them after the overlay.
     */
    private List<AnnotationView>   annotationViews    = new ArrayList<>();
    /**
     * Set when addAnnotation or removeAnnotation changes an annotation's native exclusion.
     * applyAnnotationChanges then treats any non-overlay annotation as needing a page sync, and
     * resetDirty clears the flag when a sync-and-refresh pipeline ends.
     */
    private boolean needsRedraw;
    /**
     * Starts as, and is reset to, AnnotationUtils.DEFAULT_OVERLAY_TYPES; reloadAnnotations
     * excludes these types from native rendering unless an ordered annotation has the type.
     */
    private final EnumSet<AnnotationType> overlayTypes = EnumSet.noneOf(AnnotationType.class);
    /**
     * Filled lazily by getAnnotationsFor, which returns the stored live list, so setAnnotations
     * and removeAnnotationsFrom change the map's contents in place.
     */
    private final Map<AnnotationSource, List<Annotation>> annotationsBySource = new HashMap<>();
    /**
     * Annotations registered by attachAnnotation. isOverlayAnnotation returns false for them
     * first, so they go to native rendering; obtainAnnotationView moves an entry to index 0.
     */
    private final List<Annotation> orderedAnnotations = new ArrayList<>();

    // References needed to update the page when annotations change.
    private PageChangeListener pageListener;
    private PageLayout.PageState pageState;

    /**
     * Holds every load, timer and pipeline subscription; recycle calls clear, which disposes them
     * but leaves the container usable afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by showOverlay and attachAnnotation. While true, pipelines started by setAnnotations
     * skip the page sync, and onAnnotationsLoaded and setUserAnnotations do sync; it also decides
     * whether overlay removals force a redraw.
     */
    private       boolean             overlayVisible = false;

    // Overlay view hosting the annotation views of the bound page.
    final AnnotationPageView overlay;

    // Subscription of the current annotation load.
    private              Disposable loadDisposable;
    // Subscription of the batched refresh timer.
    private              Disposable refreshDisposable;
    // pending annotations to refresh.
    private final List<Annotation> pendingRefresh = new ArrayList<>();

    /**
     * Reads the hidden types from the configuration and seeds the overlay types with the defaults;
     * the overlay view is created once here and reused by every bindPage.
     */
    PageAnnotationManager(PageLayout pageLayout,
                                 PdfConfiguration configuration,
                                 AnnotationViewPool viewFactory) {
        this.pageLayout = pageLayout;
        this.hiddenTypes = ConfigUtils.getHiddenAnnotationTypes(configuration);
        this.viewFactory = viewFactory;

        overlayTypes.addAll(AnnotationUtils.DEFAULT_OVERLAY_TYPES);

        overlay = new AnnotationPageView(pageLayout, this);
    }

    /**
     * Applies changes with no forced redraw and no index check, but with forceRefresh, so a page
     * that is not visible is still re-rendered when a sync is needed.
     */
    private void applyAnnotations(final @NonNull List<? extends Annotation> annotations,
                                  final @Nullable AnnotationReadyCallback readyCallback) {
        applyAnnotationChanges(annotations, false, false, true, readyCallback);
    }

    /**
     * Used as the doFinally action of a sync-and-refresh pipeline, so the flag is cleared whether
     * that pipeline completes, fails or is disposed.
     */
    private void resetDirty() throws Exception {
        needsRedraw = false;
    }

    private boolean isIgnored(Annotation annotation) {
        return hiddenTypes.contains(annotation.getType()) || ignoredAnnotations.contains(annotation);
    }

    /**
     * Moves the annotation into or out of the page's native exclusions to match isIgnored and
     * isOverlayAnnotation, and returns true only when the exclusion actually changed; callers use
     * that to decide whether a pipeline is needed. Example: an excluded annotation just added to
     * orderedAnnotations is no longer an overlay annotation, so it is included again and true is
     * returned.
     */
    private boolean syncAnnotationState(Annotation annotation) {
        final PageLayout.PageState page = getPageState();
        final boolean shouldHideAnnotation = isIgnored(annotation) || isOverlayAnnotation(annotation);
        if (shouldHideAnnotation) {
            if (!page.isAnnotationExcluded(annotation)) {
                page.excludeAnnotation(annotation);
                return true;
            }
        } else {
            if (page.isAnnotationExcluded(annotation)) {
                page.includeAnnotation(annotation);
                return true;
            }
        }
        return false;
    }

    /**
     * Binds this manager to the given page state and attaches the overlay to the page layout.
     *
     * @param page   the new page state.
     * @param listener listener for signaling changed annotation states.
     */
    void bindPage(PageLayout.PageState page, PageChangeListener listener) {
        // The listener and state are replaced before the reload, because reloadAnnotations and the
        // pipelines read them.
        pageListener = listener;
        pageState = page;

        // The overlay stays hidden until showOverlay() is called.
        overlay.setVisibility(View.INVISIBLE);
        // An Android view can have only one parent, so the overlay leaves its previous layout
        // before being added to this one.
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        pageLayout.addView(overlay);

        // Annotations arrive later on the main thread through onAnnotationsLoaded.
        reloadAnnotations();
    }

    /**
     * Replaces the user annotations shown on this page.
     *
     * @param annotations user annotations.
     * @param refresh     if <code>true</code> refresh is forced
     */
    public void setUserAnnotations(@NonNull List<Annotation> annotations, boolean refresh) {
        // This is the live USER list, so passing it to removeAnnotationsFrom takes that method's
        // same-instance branch, which copies and clears the whole list.
        final List<Annotation> currentUserAnnotations = getAnnotationsFor(AnnotationSource.USER);
        final List<Annotation> newAnnotations = AnnotationUtils.filterAnnotations(annotations);
        // List equality also compares order, so the same annotations in a different order count as
        // a change.
        if (currentUserAnnotations.equals(newAnnotations)) {
            // Same set of annotations is set, early out.
            return;
        }
        if (!currentUserAnnotations.isEmpty()) {
            removeAnnotationsFrom(AnnotationSource.USER, currentUserAnnotations, false, null);
        }
        // Add new annotations with the current refresh behaviour.
        setAnnotations(AnnotationSource.USER, newAnnotations, !overlayVisible, false, null);
        if (refresh) {
            runRefreshPipeline(overlayVisible, false, true, null);
        }
    }

    /**
     * Stops hiding the given annotation so that it is rendered again.
     *
     * @param annotation The annotation to show again.
     */
    public void removeAnnotation(@NonNull Annotation annotation) {
        // Undoes addAnnotation, and only for annotations hidden through it. For overlay
        // annotations overlay.removeAnnotation mirrors the earlier overlay.addAnnotation; others
        // are included in native rendering again, and needsRedraw makes the next
        // applyAnnotationChanges sync the page.
        if (!ignoredAnnotations.contains(annotation)) {
            return;
        }
        ignoredAnnotations.remove(annotation);
        if (isOverlayAnnotation(annotation)) {
            overlay.removeAnnotation(annotation);
        } else {
            getPageState().includeAnnotation(annotation);
            needsRedraw = true;
        }
    }

    /**
     * The order of checks decides the result: ordered annotations, empty boxes and native-only
     * annotations return false before the type is consulted. Example: an annotation of an overlay
     * type whose box is 0 wide returns false, while an annotation of any other type returns true
     * only if the USER or INTERNAL list holds it.
     */
    public boolean isOverlayAnnotation(final Annotation annotation) {
        // Annotation is ordered and needs to be handled with the native canvas.
        if (orderedAnnotations.contains(annotation)) {
            return false;
        }

        // Annotations with an empty bounding box are not added to the overlay.
        final RectF boundingBox = annotation.getBoundingBox();
        if (boundingBox.width() == 0 || boundingBox.height() == 0) {
            return false;
        }

        // Annotation is native and shouldn't be handled by the android side.
        if (AnnotationHelper.isNativeOnly(annotation)) {
            return false;
        }

        // Types configured for the overlay are always rendered there.
        AnnotationType type = annotation.getType();
        if (overlayTypes.contains(type)) {
            return true;
        }

        // Check if annotation is added to any of the known sources.
        for (List<Annotation> annotations : annotationsBySource.values()) {
            if (annotations != null && annotations.contains(annotation)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the annotation is neither hidden by type nor through addAnnotation, and
     * AnnotationHelper reports that it needs native rendering.
     */
    public boolean isNativeRendered(Annotation annotation) {
        return !isIgnored(annotation) && AnnotationHelper.requiresNativeRendering(annotation);
    }

    /**
     * Request a refresh of a specific annotation. Depending on whether the annotation should be
     * handled by the native canvas or added to the overlay view this will re-render the page,
     * refresh the annotation in the overlay or reload the annotations of the page.
     *
     * @param annotation The annotation that should be refreshed.
     */
    void refreshAnnotation(@NonNull Annotation annotation) {
        // This annotation is not managed by us, we can simply ignore refresh request
        if (annotation.getPageIndex() != getPageState().getPageIndex()) {
            return;
        }

        // A selected, editable annotation goes to the page editor even if it is an overlay
        // annotation. Otherwise overlay annotations are refreshed in place or by a reload, and all
        // others re-render the page.
        if (pageLayout.getPageEditor().getSelectedAnnotations().contains(annotation)
                && AnnotationPolicy.isEditingSupported(annotation)) {
            // Annotation is currently edited, let the page editor update it.
            pageLayout.getPageEditor().updateSelectedAnnotation(annotation);
        } else if (isOverlayAnnotation(annotation)) {
            // While annotations are still loading, the load is restarted so this annotation is picked up.
            if (loadDisposable == null || loadDisposable.isDisposed()) {
                // Keeps the annotation out of the native render while the overlay shows it.
                if (!getPageState().isAnnotationExcluded(annotation)) {
                    getPageState().excludeAnnotation(annotation);
                }
                // An annotation is queued only when the overlay reports it as shown. Each queued
                // call restarts a 100 ms timer, so refreshes close together are applied in one
                // flushPendingRefresh on the main thread. Example: refreshes at 0, 40 and 90 ms
                // give a single flush at about 190 ms with three entries.
                if (overlay.showAnnotation(annotation, false)) {
                    // batch pending refreshes
                    pendingRefresh.add(annotation);

                    // reset flush timer
                    RxUtils.dispose(refreshDisposable);
                    refreshDisposable = null;
                    refreshDisposable = Completable.timer(100, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::flushPendingRefresh);

                    disposables.add(refreshDisposable);
                }
            } else {
                // reloadAnnotations disposes the active load before starting the new one.
                reloadAnnotations();
            }
        } else {
            // Non-overlay annotations are drawn by the native page render, so re-rendering the
            // page is the refresh.
            pageLayout.refreshRendering(null);
        }
    }

    /**
     * Disposes all pending loads, timers and pipelines, and returns tracked views to the pool. The
     * overlay is recycled and removed from the layout; pageState and pageListener are kept.
     */
    @Override
    public void recycle() {
        overlayVisible = false;
        disposables.clear();
        pendingRefresh.clear();
        ignoredAnnotations.clear();
        needsRedraw = false;
        orderedAnnotations.clear();
        overlayTypes.clear();
        overlayTypes.addAll(AnnotationUtils.DEFAULT_OVERLAY_TYPES);
        annotationsBySource.clear();
        // remove the overlay from the layout.
        overlay.recycle();
        pageLayout.removeView(overlay);

        // recycle all currently bound views
        for (AnnotationView annotationView : annotationViews) {
            viewFactory.recycleView(annotationView);
        }
        annotationViews.clear();
    }

    /**
     * The pending list itself is applied, and its clear is the ready callback, so the list is
     * emptied when the refresh pipeline completes, not when the flush starts.
     */
    @SuppressLint("CheckResult")
    private void flushPendingRefresh() throws Exception {
        applyAnnotations(pendingRefresh, pendingRefresh::clear);
    }

    /**
     * Wraps bringOverlayViewsToFront as the consumer of the chains in loadAnnotations and
     * removeAnnotationViews.
     */
    @SuppressWarnings("Convert2Lambda")
    private Consumer<? super List<Annotation>> createRefreshConsumer() {
        return (annotations) -> {
            bringOverlayViewsToFront(annotations);
        };
    }

    /**
     * The overlay is searched first; tracked views are then matched by reference, not equals, and
     * null is returned when neither has a view.
     */
    public AnnotationView findAnnotationView(Annotation annotation) {
        AnnotationView result = overlay.findAnnotationView(annotation);
        if (result != null) {
            return result;
        }
        for (AnnotationView annotationView : annotationViews) {
            if (annotation == annotationView.getAnnotation()) {
                return annotationView;
            }
        }
        return null;
    }

    /**
     * Reuses the overlay's reusable view after taking it out of its parent; otherwise any old view
     * is detached and a new platform-rendered view comes from the pool. The result is tracked
     * without duplicates, and an ordered annotation moves to the front. Example: ordered list [a,
     * b], obtaining a view for b gives [b, a].
     */
    @Nullable
    AnnotationView obtainAnnotationView(Annotation annotation) {
        AnnotationView result = overlay.findAnnotationView(annotation);
        if (result != null) {
            ViewGroup parent = (ViewGroup) result.getView().getParent();
            if (parent != null) {
                parent.removeView(result.getView());
            }
        }
        if (result == null || !result.isReusable()) {
            if (result != null) {
                detachAnnotationView(result);
            }

            result = viewFactory.obtainView(annotation, AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING);
        }
        if (!annotationViews.contains(result)) {
            annotationViews.add(result);
        }

        // Move an already ordered annotation to the front.
        if (orderedAnnotations.contains(annotation)) {
            orderedAnnotations.remove(annotation);
            orderedAnnotations.add(0, annotation);
        }

        return result;
    }

    /**
     * Ready callback built by applyAnnotationChanges for annotations it removed from the overlay.
     * It runs after finishUpdate has reset the overlay, hands the annotations back through
     * addAnnotations with true, then calls the caller's callback.
     */
    private void notifyAnnotationsChanged(List<? extends Annotation> annotations, @Nullable AnnotationReadyCallback callback) {
        // tell the overlay that the annotations were added, so they get refreshed.
        overlay.addAnnotations(annotations, true);

        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Only overlay annotations that already have a view in the overlay are raised;
     * EmbeddedAnnotationView instances keep their stacking order.
     */
    @SuppressLint("CheckResult")
    private void bringOverlayViewsToFront(List<Annotation> annotations) throws Exception {
        for (Annotation annotation : annotations) {
            if (isOverlayAnnotation(annotation)) {
                AnnotationView overlayView = overlay.findAnnotationView(annotation);
                if (overlayView != null && !(overlayView instanceof EmbeddedAnnotationView)) {
                    overlayView.getView().bringToFront();
                }
            }
        }
    }

    /**
     * The argument is filtered before comparison, so input that filters down to the current set is
     * a no-op; any real change replaces the set in place and reloads the page.
     */
    public void setOverlayTypes(EnumSet<AnnotationType> overlayTypes) {
        overlayTypes = AnnotationUtils.filterOverlayTypes(overlayTypes);

        if (this.overlayTypes.equals(overlayTypes)) return;

        this.overlayTypes.clear();
        this.overlayTypes.addAll(overlayTypes);
        reloadAnnotations();
    }

    /**
     * Emits the page's annotation list on the main thread; an error ends the stream without
     * emission, so onAnnotationsLoaded is not called for that load.
     */
    private Observable<List<Annotation>> loadAnnotationsAsync() {
        return getPageState().getDocument().getAnnotationProvider()
                .getAnnotationsAsync(getPageState().getPageIndex())
                // on errors nothing is emitted, like for a page without annotations.
                .onErrorResumeNext(Observable.empty()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hides an annotation once. Overlay annotations are passed to the overlay; others are excluded
     * from native rendering, and needsRedraw forces the next applyAnnotationChanges to sync the
     * page. removeAnnotation reverses this.
     */
    public void addAnnotation(@NonNull Annotation annotation) {
        if (ignoredAnnotations.contains(annotation)) {
            return;
        }
        ignoredAnnotations.add(annotation);

        if (isOverlayAnnotation(annotation)) {
            overlay.addAnnotation(annotation);
        } else {
            getPageState().excludeAnnotation(annotation);
            needsRedraw = true;
        }
    }

    /**
     * The bound state is only read through here, so the methods that need it fail with
     * IllegalStateException before bindPage.
     */
    private PageLayout.PageState getPageState() {
        if (pageState == null) {
            throw new IllegalStateException("State can only be accessed after the page has been bound using bindPage().");
        }
        return pageState;
    }


    /**
     * Stops hiding the given annotations and refreshes the page.
     *
     * @param annotations The annotations that should be shown again.
     */
    public void addAnnotationsAndNotify(@NonNull final List<? extends Annotation> annotations,
                                        @Nullable AnnotationReadyCallback readyCallback) {
        // Show each annotation again before refreshing.
        for (Annotation annotation : annotations) {
            // removeAnnotation skips annotations that were never hidden, so they pass through
            // unchanged before the change is applied with forceRefresh.
            removeAnnotation(annotation);
        }
        applyAnnotationChanges(annotations, false, false, true, readyCallback);
    }

    /**
     * Adds the given annotation to the internal overlay source. If `canRefreshLater` is
     * <code>true</code>, the page refresh pipeline is run right away.
     */
    public void showAnnotation(@NonNull final Annotation annotation, final boolean canRefreshLater,
                               @Nullable final AnnotationReadyCallback readyCallback) {
        // canRefreshLater true gives forceRedraw false and runs a pipeline; false gives
        // forceRedraw true and runs none. Only annotations not yet in the INTERNAL list are
        // considered, and the callback runs only if a pipeline runs.
        setAnnotations(AnnotationSource.INTERNAL, Collections.singletonList(annotation), !canRefreshLater, canRefreshLater, readyCallback);
    }

    /**
     * Adapter for the forced off-screen render in refreshPage: it ignores the render arguments and
     * completes the emitter.
     */
    @SuppressWarnings("unused")
    private static void completeOnRefreshRedraw(final CompletableEmitter emitter,
                                                final PageRenderCallback pageRenderCallback,
                                                final PageRenderCallback.RenderResult renderResult) {
        emitter.onComplete();
    }

    /**
     * Removes the given annotation from the internal overlay source and refreshes the page.
     */
    public void showAnnotationNow(@NonNull Annotation annotation, @Nullable final AnnotationReadyCallback callback) {
        // A page-syncing pipeline runs only if the annotation was in the INTERNAL list and is not
        // an overlay annotation once removed from it; otherwise no pipeline runs and the callback
        // is never called.
        removeAnnotationsFrom(AnnotationSource.INTERNAL, Collections.singletonList(annotation), true, callback);
    }

    private void setAnnotations(AnnotationSource source, List<? extends Annotation> annotations,
                                boolean forceRedraw, boolean refresh, @Nullable AnnotationReadyCallback callback) {
        // The identity check only catches the live list being passed back; an equal but separate
        // list still goes through the loop, where contains skips annotations already present.
        final List<Annotation> currentAnnotations = getAnnotationsFor(source);

        // Same list instance, nothing to add.
        if (currentAnnotations == annotations) {
            return;
        }

        final ArrayList<Annotation> addedOverlayAnnotations = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (!currentAnnotations.contains(annotation)) {
                // Classification happens before the annotation joins the source list, so
                // membership in this list cannot yet make it an overlay annotation; annotations
                // that do not qualify by their own properties are collected.
                if (!isOverlayAnnotation(annotation)) {
                    addedOverlayAnnotations.add(annotation);
                }

                currentAnnotations.add(annotation);
            }
        }

        // Collected annotations are excluded from native rendering and removed from the overlay
        // with the given forceRedraw. A pipeline runs only with refresh, and it syncs the page
        // only while the overlay is hidden.
        if (!addedOverlayAnnotations.isEmpty()) {
            for (Annotation a : addedOverlayAnnotations) {
                getPageState().excludeAnnotation(a);
            }
            overlay.removeAnnotations(addedOverlayAnnotations, forceRedraw);
            if (refresh) {
                runRefreshPipeline(!overlayVisible, false, true, callback);
            }
        }
    }

    /**
     * Goes through detachAnnotationView, so the ordered annotations are re-checked as well.
     */
    @SuppressLint("CheckResult")
    void recycleAnnotationView(AnnotationView annotationView) {
        detachAnnotationView(annotationView);
    }

    /**
     * Consumer for each list emitted by the load started in reloadAnnotations.
     */
    @SuppressWarnings("Convert2Lambda")
    private Consumer<? super List<Annotation>> createLoadConsumer() {
        return (annotations) -> onAnnotationsLoaded(annotations);
    }

    /**
     * First aligns each loaded annotation's native exclusion with its classification, then
     * compares the loaded overlay annotations with the overlay's list. A change is any loaded
     * overlay annotation missing from the overlay, or a size difference. Example: with the overlay
     * holding [a, b], loaded [a, c] changes because c is new, and [a] changes because 1 differs
     * from 2.
     */
    private void onAnnotationsLoaded(List<? extends Annotation> annotations) throws Exception {
        for (Annotation annotation : annotations) {
            syncAnnotationState(annotation);
        }
        List<Annotation> oldAnnotations = overlay.getAnnotations();
        ArrayList<Annotation> newAnnotations = new ArrayList<>();
        boolean hasChanges = false;
        for (Annotation annotation : annotations) {
            if (isOverlayAnnotation(annotation)) {
                newAnnotations.add(annotation);
                if (!oldAnnotations.contains(annotation)) {
                    hasChanges = true;
                }
            }
        }
        // The overlay's annotations outside the loaded set are re-added without refresh, and the
        // loaded ones are removed, redrawn only while the overlay is hidden. The pipeline then
        // syncs only if the overlay is visible, and reports readiness to the layout when it ends;
        // without a change the layout is told at once.
        if (hasChanges || newAnnotations.size() != oldAnnotations.size()) {
            boolean forceRedraw = !overlayVisible;

            // replace the overlay annotations with the loaded ones
            AnnotationPageView myOverlay = this.overlay;
            List<Annotation> annotationsToKeep = myOverlay.getAnnotations();
            annotationsToKeep.removeAll(newAnnotations);
            myOverlay.addAnnotations(annotationsToKeep, false);
            myOverlay.removeAnnotations(newAnnotations, forceRedraw);

            runRefreshPipeline(overlayVisible, false, true, pageLayout::onAnnotationOverlayReady);
        } else {
            pageLayout.onAnnotationOverlayReady();
        }
    }

    /**
     * Loads annotations from the rendering backend and adds them.
     */
    private void reloadAnnotations() {
        // CompositeDisposable.remove also disposes the previous load, so a reload cancels an
        // earlier load that has not yet emitted.
        if (loadDisposable != null) {
            disposables.remove(loadDisposable);
        }

        // collect the types of ordered annotations.
        EnumSet<AnnotationType> overlayTypesToAdd = EnumSet.noneOf(AnnotationType.class);
        for (Annotation annotation : orderedAnnotations) {
            overlayTypesToAdd.add(annotation.getType());
        }

        // apply excluded types to state.
        PageLayout.PageState state = getPageState();
        // Every type gets an explicit include or exclude, so a type dropped from overlayTypes is
        // included again. Example: with overlayTypes holding a type T and no ordered annotation of
        // T, T is excluded; once an ordered annotation of T exists, T is included; a hidden type
        // stays excluded either way.
        for (AnnotationType type : EnumSet.allOf(AnnotationType.class)) {
            if (hiddenTypes.contains(type) || (overlayTypes.contains(type) && !overlayTypesToAdd.contains(type))) {
                state.excludeAnnotationType(type);
            } else {
                state.includeAnnotationType(type);
            }
        }

        // reload and add annotations.
        loadDisposable = loadAnnotationsAsync().doOnNext(createLoadConsumer()).subscribe();

        disposables.add(loadDisposable);
    }

    /**
     * Annotations that are no overlay annotations once out of the source list are included in
     * native rendering again and passed to the overlay without refresh. A page-syncing pipeline
     * runs only with forceRedraw and at least one such annotation.
     */
    private void removeAnnotationsFrom(@NonNull AnnotationSource source,
                                       @NonNull final List<? extends Annotation> annotations,
                                       final boolean forceRedraw,
                                       final AnnotationReadyCallback readyCallback) {
        final List<Annotation> sourceAnnotations = getAnnotationsFor(source);

        final ArrayList<Annotation> nativeAnnotationsToAdd = new ArrayList<>();
        // Removing from the live list while iterating it would throw
        // ConcurrentModificationException, so it is copied before being cleared.
        if (sourceAnnotations == annotations) {
            // we are removing all entries, copy annotations and clear
            final ArrayList<Annotation> tempAnnotations = new ArrayList<>(sourceAnnotations);
            sourceAnnotations.clear();

            // add to 'add' list
            for (Annotation annotation : tempAnnotations) {
                if (!isOverlayAnnotation(annotation)) {
                    nativeAnnotationsToAdd.add(annotation);
                }
            }
        } else {
            // just remove specified annotations
            for (Annotation annotation : annotations) {
                // Annotations not in the source are skipped, so removing unknown annotations
                // changes nothing.
                if (sourceAnnotations.contains(annotation)) {
                    sourceAnnotations.remove(annotation);

                    if (!isOverlayAnnotation(annotation)) {
                        nativeAnnotationsToAdd.add(annotation);
                    }
                }
            }
        }

        if (!nativeAnnotationsToAdd.isEmpty()) {
            for (Annotation a : nativeAnnotationsToAdd) {
                getPageState().includeAnnotation(a);
            }
            overlay.addAnnotations(nativeAnnotationsToAdd, false);
            if (forceRedraw) {
                runRefreshPipeline(true, false, true, readyCallback);
            }
        }
    }

    /**
     * Creates and stores an empty list on first access, so callers get the live list for the
     * source and never null.
     */
    private List<Annotation> getAnnotationsFor(@NonNull AnnotationSource source) {
        List<Annotation> result = annotationsBySource.get(source);

        if (result == null) {
            result = new ArrayList<>();
            annotationsBySource.put(source, result);
        }

        return result;
    }


    /**
     * addAnnotation skips annotations already hidden; the change is then applied with forceRefresh
     * and no index check.
     */
    public void addAnnotationsWithCallback(@NonNull final List<? extends Annotation> annotations,
                                           @Nullable final AnnotationReadyCallback readyCallback) {
        // Hide each annotation before refreshing.
        for (Annotation annotation : annotations) {
            addAnnotation(annotation);
        }
        applyAnnotationChanges(annotations, false, false, true, readyCallback);
    }

    /**
     * Updates bulk annotations in the current page, refreshing the associated view.
     *
     * @param annotations The annotations to update.
     * @param forceRedraw When <code>true</code>, annotations that support the overlay are redrawn
     *                    through it.
     * @param readyCallback The callback to get notified when the refresh pipeline has finished.
     */
    public void updateAnnotations(@NonNull List<? extends Annotation> annotations,
                                  boolean forceRedraw,
                                  @Nullable AnnotationReadyCallback readyCallback) {
        // With checkForExistingIndex, attached annotations of indexed types notify the page
        // listener after the sync. forceRefresh is false, so a page not visible to the user is not
        // re-rendered.
        applyAnnotationChanges(annotations, forceRedraw, true, false, readyCallback);
    }

    /**
     * Example: updateAnnotations([a, b], true, cb), where a is not an overlay annotation but
     * supports the overlay and b is an overlay annotation. a is removed from the overlay; the page
     * syncs if a is native-rendered or needsRedraw is set; when the pipeline ends the overlay gets
     * a back, then cb runs.
     */
    @SuppressLint("CheckResult")
    private void applyAnnotationChanges(@NonNull final List<? extends Annotation> annotations,
                                        boolean forceRedraw,
                                        boolean checkForExistingIndex,
                                        boolean forceRefresh,
                                        @Nullable final AnnotationReadyCallback readyCallback) {
        boolean hasIndexedAnnotation = false;
        boolean shouldSyncAndRefreshPage = false;

        // Annotations are collected only with forceRedraw, so the capacity is the input size then
        // and zero otherwise.
        final ArrayList<Annotation> addedOverlayAnnotations = new ArrayList<>(forceRedraw ? annotations.size() : 0);
        for (Annotation annotation : annotations) {
            // Restore the native object of the annotation if it is attached.
            annotation.getInternal().synchronizeToNativeObjectIfAttached();
            // Needs the index check, a type outside UNINDEXED_TYPES and an attached annotation; it
            // forces the native sync and the listener call even when no re-render is needed.
            if (checkForExistingIndex
                    && !AnnotationTypeSets.UNINDEXED_TYPES.contains(annotation.getType())
                    && annotation.isAttached()) {
                hasIndexedAnnotation = true;
            }

            final boolean isOverlayAnnotation = isOverlayAnnotation(annotation);

            // Any annotation in the list that needs it triggers the page sync; an empty list never
            // syncs.
            shouldSyncAndRefreshPage = shouldSyncAndRefreshPage || (!isOverlayAnnotation
                    && (needsRedraw || isNativeRendered(annotation)));

            // These are removed from the overlay with redraw now, and handed back through
            // notifyAnnotationsChanged when the pipeline finishes.
            if (forceRedraw && !isOverlayAnnotation) {
                if (AnnotationUtils.supportsOverlay(annotation)) {
                    addedOverlayAnnotations.add(annotation);
                }
            }
        }

        // remove annotations so they get redrawn as a bitmap
        if (!addedOverlayAnnotations.isEmpty()) {
            overlay.removeAnnotations(addedOverlayAnnotations, true);
        }

        final List<Annotation> finalAddedAnnotations = addedOverlayAnnotations;
        // Without such annotations the caller's callback is passed through unchanged.
        final AnnotationReadyCallback callbackWithNotification = finalAddedAnnotations.isEmpty() ? readyCallback : () -> notifyAnnotationsChanged(finalAddedAnnotations, readyCallback);
        runRefreshPipeline(shouldSyncAndRefreshPage, hasIndexedAnnotation, forceRefresh, callbackWithNotification);
    }

    /**
     * Always starts by preparing overlay views and ends in finishUpdate. The sync runs for either
     * flag, the re-render only for shouldSyncAndRefreshPage. Example: hasIndexedAnnotation alone
     * syncs and notifies the listener, but neither re-renders nor clears needsRedraw.
     */
    @SuppressLint("CheckResult")
    private void runRefreshPipeline(boolean shouldSyncAndRefreshPage, boolean hasIndexedAnnotation, boolean forceRefresh, @Nullable final AnnotationReadyCallback callback) {
        Completable completablePipeline = overlay.prepareAnnotationViews()
                .subscribeOn(AndroidSchedulers.mainThread());

        if (shouldSyncAndRefreshPage || hasIndexedAnnotation) {
            completablePipeline = completablePipeline.subscribeOn(AndroidSchedulers.mainThread());
            // Sync the annotations of this page to the native document.
            completablePipeline = completablePipeline
                    .andThen(PdfModule.getAnnotationSaver()
                            .syncAnnotations(getPageState().getDocument(), Collections.singletonList(getPageState().getPageIndex()))
                            .subscribeOn(PdfModule.getSchedulerProvider().getBackgroundScheduler())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .andThen(Completable.fromAction(
                            () -> notifyPageChanged(hasIndexedAnnotation)));

        }

        if (shouldSyncAndRefreshPage) {
            // Completes only when refreshPage signals the emitter, so finishUpdate and the
            // callback wait for the page render.
            completablePipeline = completablePipeline
                    .andThen(Completable.create(emitter -> refreshPage(forceRefresh, emitter)))
                    .doFinally(this::resetDirty);
        }

        // Kept in disposables, so recycle cancels a running pipeline, and its callback then never
        // runs.
        disposables.add(completablePipeline
                .subscribe(() -> finishUpdate(callback)));
    }

    /**
     * pageListener is the listener given to bindPage.
     */
    private void notifyPageChanged(boolean hasIndexedAnnotation) throws Exception {
        if (hasIndexedAnnotation) {
            pageListener.onPageAnnotationsChanged(getPageState().getPageIndex());
        }
    }

    /**
     * A page visible to the user is re-rendered and completes from the render callback; an
     * off-screen page is re-rendered only with forceRefresh, and otherwise completes at once. On
     * IllegalStateException a warning is logged and the emitter still completes, so the pipeline
     * finishes.
     */
    private void refreshPage(boolean forceRefresh, CompletableEmitter emitter) throws Exception {
        try {
            if (pageLayout.isPageVisibleToUser()) {
                pageLayout.refreshRendering((redrawCallback, redrawResult) -> completeOnRefresh(emitter, redrawCallback, redrawResult));
            } else if (forceRefresh) {
                pageLayout.refreshRendering(true, (redrawCallback, redrawResult) -> completeOnRefreshRedraw(emitter, redrawCallback, redrawResult));
            } else {
                emitter.onComplete();
            }
        } catch (IllegalStateException e) {
            PdfLog.w("PSPDFKit.PdfView", "Attempted to refresh page render after rebinding...");
            emitter.onComplete();
        }
    }

    /**
     * Adapter for the visible-page render that ignores its arguments and completes the emitter.
     */
    @SuppressWarnings("unused")
    private static void completeOnRefresh(final CompletableEmitter emitter,
                                          final PageRenderCallback pageRenderCallback,
                                          final PageRenderCallback.RenderResult renderResult) {
        emitter.onComplete();
    }

    /**
     * The overlay's annotation state is reset before the callback, so a wrapping callback from
     * applyAnnotationChanges re-adds its annotations after the reset.
     */
    private void finishUpdate(@Nullable AnnotationReadyCallback readyCallback) throws Exception {
        overlay.resetAnnotations();
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    /**
     * Brings the overlay views of the given loaded annotations to the front and applies the
     * annotations to this page.
     *
     * @param nativeAnnotations List of loaded native annotations.
     */
    @SuppressLint("CheckResult")
    @SuppressWarnings("unchecked")
    public void loadAnnotations(List nativeAnnotations) {
        // Single.just with no scheduler runs the consumer during subscribe, so overlay views are
        // raised before the changes below are applied.
        disposables.add(Single.<List<Annotation>>just(nativeAnnotations)
                .doOnSuccess(createRefreshConsumer()).subscribe());

        applyAnnotationChanges(nativeAnnotations, false, true, true, null);
    }

    /**
     * Only visibility changes here; the flag alters later loads and pipelines, and the overlay's
     * annotations are not reloaded.
     */
    void showOverlay() {
        // show the overlay.
        overlayVisible = true;
        overlay.setVisibility(View.VISIBLE);
        overlay.requestLayout();
    }

    /**
     * Each view leaves its parent and the tracked list. With refresh false and an attached
     * annotation that is both native-rendered and an overlay annotation, the view may move into
     * the overlay. A view not from the pool is replaced by a fresh one, and the old one is
     * recycled after the overlay prepares its views. Views not moved are detached; if any moved, a
     * load runs only to raise overlay views.
     */
    void removeAnnotationViews(List<AnnotationView> annotationViews, boolean refresh) {
        boolean shouldReload = false;
        for (AnnotationView annotationView : annotationViews) {
            ViewGroup parent = (ViewGroup) annotationView.getView().getParent();
            if (parent != null) {
                parent.removeView(annotationView.getView());
            }
            this.annotationViews.remove(annotationView);
            Annotation annotation = annotationView.getAnnotation();
            boolean handledView = false;
            // Views without an attached annotation are simply recycled.
            if (annotation != null && annotation.isAttached()) {
                if (isNativeRendered(annotation) && isOverlayAnnotation(annotation) && !refresh) {
                    // move the view to the overlay if it isn't there yet.
                    if (overlay.findAnnotationView(annotationView.getAnnotation()) == null) {
                        handledView = true;
                        overlay.addView(annotationView.getView());
                    }

                    // add a fresh view from the factory to the overlay.
                    if (!viewFactory.containsView(annotationView)) {
                        // viewFactory is cast to AnnotationViewManager here and in
                        // attachAnnotation and detachAnnotationView, so those paths need the pool
                        // to be of that type.
                        AnnotationView<?> newView = ((AnnotationViewManager) viewFactory).getViewFor(annotation);
                        overlay.addView(newView.getView());

                        // Recycle the unneeded view after adding it.
                        disposables.add(overlay.prepareAnnotationViews()
                                .subscribe(() -> recycleAnnotationView(annotationView)));
                    }
                }
            }

            // recycle the view if we have not properly managed it.
            if (!handledView) {
                detachAnnotationView(annotationView);
            }

            shouldReload = shouldReload || handledView;
        }

        if (shouldReload) {
            disposables.add(loadAnnotationsAsync().doOnNext(createRefreshConsumer()).subscribe());
        }
    }

    /**
     * Returns the view manager's existing view, or else registers an overlay annotation as ordered
     * and returns null. Once ordered, isOverlayAnnotation is false for it. An overlay-type
     * annotation makes the overlay visible and reloads the page with its type natively included.
     * Any other is added to the overlay and re-included natively, with a pipeline only if its
     * exclusion changed.
     */
    AnnotationView attachAnnotation(final Annotation annotation) {
        if (((AnnotationViewManager) viewFactory).hasViewFor(annotation)) {
            return ((AnnotationViewManager) viewFactory).getViewFor(annotation);
        }

        // Keep reference to overlay annotations in the ordered list.
        if (isOverlayAnnotation(annotation)) {
            if (!orderedAnnotations.contains(annotation)) {
                orderedAnnotations.add(annotation);
            }
            if (overlayTypes.contains(annotation.getType())) {
                overlayVisible = true;
                reloadAnnotations();
            } else {
                overlay.addAnnotations(Collections.singletonList(annotation), false);
                if (syncAnnotationState(annotation)) {
                    runRefreshPipeline(true, false, true, null);
                }
            }
        }

        return null;
    }

    /**
     * Returns the view to the pool, stops tracking it, then finds the first ordered annotation the
     * view manager has a view for. Since isOverlayAnnotation is false for every ordered
     * annotation, that one leaves the ordered list and is passed to overlay.removeAnnotations
     * without redraw. Its exclusion is then resynced, and a pipeline runs if it changed.
     */
    void detachAnnotationView(final AnnotationView annotationView) {
        viewFactory.recycleView(annotationView);
        annotationViews.remove(annotationView);

        // For ordered annotations we request rendering natively.
        if (!orderedAnnotations.isEmpty()) {
            Annotation nativeRenderedAnnotation = null;
            for (Annotation annotation : orderedAnnotations) {
                if (((AnnotationViewManager) viewFactory).hasViewFor(annotation)) {
                    nativeRenderedAnnotation = annotation;
                    break;
                }
            }
            if (nativeRenderedAnnotation != null && !isOverlayAnnotation(nativeRenderedAnnotation)) {
                if (orderedAnnotations.contains(nativeRenderedAnnotation)) {
                    orderedAnnotations.remove(nativeRenderedAnnotation);
                    overlay.removeAnnotations(Collections.singletonList(nativeRenderedAnnotation), false);
                    if (syncAnnotationState(nativeRenderedAnnotation)) {
                        runRefreshPipeline(true, false, true, null);
                    }
                }
            }
        }
    }

    /**
     * Reads the current set, which changes through setOverlayTypes and recycle.
     */
    boolean isOverlayType(AnnotationType type) {
        return overlayTypes.contains(type);
    }
}

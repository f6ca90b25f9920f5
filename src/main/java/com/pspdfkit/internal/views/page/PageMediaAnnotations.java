/*
 * Shows overlay views for the screen, rich-media and link annotations of one page and drives them
 * from saved states, PDF actions and taps. loadAnnotations fetches those annotations
 * asynchronously and registers each as a content key in mediaViews with a null view. Views are
 * created lazily by getOrCreateMediaView and added to the page layout. applyPendingStates only
 * runs once all of these hold: setPendingStates has been called, the load has completed
 * (pageShown), attach() has been called, and no update has run since the last detach. mediaViews
 * is the shared state that every path reads and writes.
 */
package com.pspdfkit.internal.views.page;

import android.graphics.Matrix;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.fh;
import com.pspdfkit.internal.ho;
import com.pspdfkit.internal.jo;
import com.pspdfkit.internal.lb;
import com.pspdfkit.internal.pb;
import com.pspdfkit.internal.qi;
import com.pspdfkit.internal.sk;
import com.pspdfkit.internal.un;
import com.pspdfkit.internal.vn;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageMediaAnnotations implements qi {

    /**
     * The same set drives the async query in loadAnnotations and the filter in addAnnotations, so
     * both paths accept exactly screen, rich-media and link annotations.
     */
    private static final EnumSet<AnnotationType> VIDEO_ANNOTATION_TYPES =
        EnumSet.of(AnnotationType.SCREEN, AnnotationType.RICHMEDIA, AnnotationType.LINK);

    @NonNull private final PageLayout pageLayout;
    @NonNull private final ActionResolver actionResolver;
    @NonNull private final PdfConfiguration configuration;
    @NonNull private final vn hitTester;

    @NonNull private ho gestureHandler;
    /**
     * Keys are compared by reference in getOrCreateMediaView and by d().equals in
     * findMediaContent. A null value means the content is known but has no view yet;
     * removeAllMediaViews keeps the keys, while recycle and loadAnnotations clear them.
     */
    @NonNull private Map<lb, f> mediaViews = new HashMap<>();
    /**
     * Holds the annotation load started in loadAnnotations; disposing it while still active also
     * resets pageShown.
     */
    @Nullable private Disposable playbackSubscription;

    private PdfDocument document;
    @Nullable private f.a playbackChangeListener;

    /**
     * attached, pageShown, annotationsLoaded and needsUpdate together gate applyPendingStates;
     * needsUpdate starts true so the first complete set of conditions triggers an update.
     */
    private boolean attached = false;
    private boolean pageShown = false;
    private boolean annotationsLoaded = false;
    private boolean needsUpdate = true;
    @Nullable private List<sk> pendingStates = null;

    PageMediaAnnotations(@NonNull PageLayout pageLayout, @NonNull pb document,
                         @NonNull PdfConfiguration configuration, @NonNull ActionResolver actionResolver,
                         @NonNull un transformProvider) {
        this.pageLayout = pageLayout;
        this.configuration = configuration;
        this.actionResolver = actionResolver;

        gestureHandler = new AnnotationTouchHandler();
        hitTester = new vn(transformProvider);
        // Passes isLinkAnnotation to the hit tester as a predicate over annotations.
        hitTester.a(PageMediaAnnotations::isLinkAnnotation);

        this.document = document;
    }

    private static boolean isLinkAnnotation(Annotation annotation) {
        return annotation instanceof LinkAnnotation;
    }

    /**
     * onPageHidden runs only when a still-active load is disposed; the field is nulled in every
     * case so a later call is a no-op.
     */
    private void cancelPlaybackSubscription() {
        if (playbackSubscription != null && !playbackSubscription.isDisposed()) {
            playbackSubscription.dispose();
            onPageHidden();
        }
        playbackSubscription = null;
    }

    private void onPageHidden() {
        pageShown = false;
    }

    private void onPageShown() {
        pageShown = true;
        if (attached) {
            applyPendingStates();
        }
    }

    /**
     * The put inside the loop replaces the value of an existing key, which is not a structural
     * change to the HashMap, so iterating keySet stays valid; keys remain so views can be
     * recreated later.
     */
    private void removeAllMediaViews() {
        cancelPlaybackSubscription();

        for (lb mediaContent : mediaViews.keySet()) {
            final f mediaView = mediaViews.get(mediaContent);
            if (mediaView != null) {
                mediaView.d();
                mediaView.setMediaContent(null);
                mediaViews.put(mediaContent, null);
                pageLayout.removeView(mediaView);
            }
        }
    }

    /**
     * Runs once per attach cycle: needsUpdate is cleared at the end and only detach sets it back
     * to true. Without pending states, every content whose a() is true gets c() called on its view
     * unless the view's a() is already true.
     */
    private void applyPendingStates() {
        if (annotationsLoaded && needsUpdate && pageShown) {
            if (pendingStates == null || pendingStates.isEmpty()) {
                // no pending states: start playback of all content flagged for it
                for (lb content: mediaViews.keySet()) {
                    if (content.a()) {
                        f mediaView = getOrCreateMediaView(content);
                        if (mediaView != null && !mediaView.a()) {
                            mediaView.c();
                        }
                    }
                }
            } else if (pendingStates != null && !pendingStates.isEmpty()) {
                // Each pending state is matched to content by page index b() and object number
                // a(); d() chooses between calling c() and b() on the view, then position c() is
                // passed to a(int), e.g. a state with c() of 12000 passes 12000.
                for (sk mediaPlaybackState: pendingStates) {
                    for (lb mediaContent: mediaViews.keySet()) {
                        Annotation annotation = mediaContent.e();
                        // find the media content that corresponds to the pending state
                        if (annotation.getPageIndex() == mediaPlaybackState.b() &&
                            annotation.getObjectNumber() == mediaPlaybackState.a()) {

                            if (mediaPlaybackState.d()) {
                                f mediaView = getOrCreateMediaView(mediaContent);
                                if (mediaView != null && !mediaView.a()) {
                                    mediaView.c();
                                }
                            } else {
                                f mediaView = getOrCreateMediaView(mediaContent);
                                if (mediaView != null && mediaView.a()) {
                                    mediaView.b();
                                }
                            }
                            int playbackPosition = mediaPlaybackState.c();
                            f mediaView = getOrCreateMediaView(mediaContent);
                            if (mediaView != null) {
                                mediaView.a(playbackPosition);
                            }
                            // The for-each loops already hold their iterator over the old list, so
                            // nulling the field here does not stop the remaining states from being
                            // matched.
                            pendingStates = null;
                        }
                    }
                }
            }
            // create views for all content that requires one
            for (lb content : mediaViews.keySet()) {
                // Creates a view up front for content whose c() is not NONE and whose g() is
                // false, whichever branch ran above.
                if (content.c() != lb.a.NONE &&
                    !content.g() &&
                    content.c() != lb.a.NONE) {
                    getOrCreateMediaView(content);
                }
            }
            needsUpdate = false;
        }
    }

    @Override
    public void recycle() {
        // Views are detached first, then the keys are dropped, so a later load starts from an
        // empty map.
        removeAllMediaViews();
        mediaViews.clear();
    }

    private void updateAnnotation(@NonNull Annotation annotation) {
        // Acts only after applyPendingStates has finished (needsUpdate false) and only for
        // annotations not yet in the map; otherwise the annotation is ignored. New content gets
        // c() called on its view when its a() is true, or just a view when its c() is not NONE.
        if (!needsUpdate && findMediaContent(annotation) == null) {
            lb mediaContent = findMediaContent(annotation);

            if (mediaContent == null) {
                mediaContent = lb.a(annotation);
                if (mediaContent != null) {
                    mediaViews.put(mediaContent, null);
                }
            }

            if (mediaContent != null) {
                if (mediaContent.a()) {
                    f mediaView = getOrCreateMediaView(mediaContent);
                    if (mediaView != null && !mediaView.a()) {
                        mediaView.c();
                    }
                } else if (mediaContent.c() != lb.a.NONE) {
                    getOrCreateMediaView(mediaContent);
                }
            }
        }
    }

    public int getPageIndex() {
        return pageLayout.getState().c();
    }

    /**
     * Only acts when attached; resetting needsUpdate makes the next attach re-run
     * applyPendingStates.
     */
    void detach() {
        if (attached) {
            removeAllMediaViews();
            attached = false;
            needsUpdate = true;
        }
    }

    /**
     * applyPendingStates still does nothing here unless the page load completed and
     * setPendingStates was called.
     */
    void attach() {
        attached = true;
        applyPendingStates();
    }

    public void loadPageAnnotations(PageLayout.e pageState) {
        loadAnnotations(document, pageState);
    }

    void addAnnotations(List<Annotation> annotations) {
        // Filters to the media types and hands each annotation to updateAnnotation.
        Observable.fromIterable(annotations)
            .filter(PageMediaAnnotations::isMediaAnnotation)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateAnnotation);
    }

    /**
     * Returns the existing view for this exact content object if there is one. Otherwise a view is
     * built only when a document is set and video playback is enabled in the configuration, so
     * callers must handle null. Its layout follows the annotation's bounding box.
     */
    @Nullable
    private f getOrCreateMediaView(@NonNull lb content) {
        for (lb mediaContent: mediaViews.keySet()) {
            if (mediaContent == content) {
                final f mediaView = mediaViews.get(mediaContent);
                if (mediaView != null) {
                    return mediaView;
                }
            }
        }
        f mediaView = null;
        if (document != null && configuration.isVideoPlaybackEnabled()) {
            mediaView = new f(pageLayout.getContext(), document);
            mediaView.setLayoutParams(
                new OverlayLayoutParams(content.e().getBoundingBox(), OverlayLayoutParams.SizingMode.LAYOUT));
        }

        if (mediaView != null) {
            // Passes the current listener, so views created after setOnMediaPlaybackChangeListener
            // still receive it.
            mediaView.setOnMediaPlaybackChangeListener(playbackChangeListener);
            mediaView.setMediaContent(content);
            // Also registers content that was not yet a key, e.g. one returned by
            // findMediaContentOrCreate.
            mediaViews.put(content, mediaView);
            pageLayout.addView(mediaView);
        }

        return mediaView;
    }

    /**
     * Stores the listener for future views and pushes it to every existing view, skipping keys
     * whose value is null.
     */
    public void setOnMediaPlaybackChangeListener(@Nullable f.a listener) {
        playbackChangeListener = listener;
        for (final f mediaView: mediaViews.values()) {
            if (mediaView != null) {
                mediaView.setOnMediaPlaybackChangeListener(listener);
            }
        }
    }

    private static boolean isMediaAnnotation(@NonNull Annotation annotation) {
        return VIDEO_ANNOTATION_TYPES.contains(annotation.getType());
    }

    public void releaseMediaView(@NonNull lb content) {
        // For content whose c() is NONE the view is removed from the layout and the key kept with
        // a null value. For any other content the view stays in place and only d() is called,
        // which may first create the view.
        if (content.c() == lb.a.NONE) {
            for (lb mediaContent: mediaViews.keySet()) {
                if (mediaContent == content) {
                    final f mediaView = mediaViews.get(content);
                    if (mediaView != null) {
                        mediaView.d();
                        mediaView.setMediaContent(null);
                        mediaViews.put(content, null);
                        pageLayout.removeView(mediaView);
                        return;
                    }
                }
            }
        } else {
            f mediaView = getOrCreateMediaView(content);
            if (mediaView != null) {
                mediaView.d();
            }
        }
    }

    /**
     * c() is not called again when the view's a() already reports true.
     */
    public void startPlayback(@NonNull lb mediaContent) {
        f mediaView = getOrCreateMediaView(mediaContent);
        if (mediaView != null && !mediaView.a()) {
            mediaView.c();
        }
    }

    private void loadAnnotations(@NonNull PdfDocument document, final PageLayout.e pageState) {
        // Previous views, keys and any running load are discarded before the new query, so results
        // from an older page cannot mix in.
        removeAllMediaViews();
        mediaViews.clear();
        // Each emitted annotation becomes a registered content key. On completion onPageShown runs
        // and, if attached, applies pending states; errors are only logged.
        playbackSubscription = document.getAnnotationProvider()
            .getAllAnnotationsOfTypeAsync(VIDEO_ANNOTATION_TYPES, pageState.c(), 1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(this::onPageShown)
            .subscribe(this::getOrCreateMediaContent, PageMediaAnnotations::logLoadError);
    }

    /**
     * Matches by equals on d(), unlike findMediaContentOrCreate, which compares e() by reference.
     */
    private lb findMediaContent(Annotation annotation) {
        for (Map.Entry<lb, f> entry : mediaViews.entrySet()) {
            if (entry.getKey().d().equals(annotation)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Nullable
    private lb findMediaContentOrCreate(@Nullable Annotation annotation) {
        for (lb mediaContent: mediaViews.keySet()) {
            if (mediaContent != null && mediaContent.e() == annotation) {
                return mediaContent;
            }
        }
        return lb.a(annotation);
    }

    private static void logLoadError(Throwable t) {
        PdfLog.e("PSPDFKit.MediaAnnotation", t, "Error while retrieving video annotations.");
    }

    /**
     * Marks annotations as loaded even for an empty list, but an empty list does not overwrite
     * earlier states. Nothing is applied here; the next attach or load completion does that.
     */
    public void setPendingStates(List<sk> pendingStates) {
        annotationsLoaded = true;
        if (!pendingStates.isEmpty()) {
            this.pendingStates = pendingStates;
        }
    }

    /**
     * The screen annotation is resolved asynchronously and handled on the main thread; nothing
     * happens without a document.
     */
    public void onRenditionAction(final RenditionAction renditionAction) {
        if (document == null) {
            return;
        }
        renditionAction.getScreenAnnotationAsync(document)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(annotation -> { handleRenditionAction(renditionAction, annotation); });
    }

    /**
     * PLAY_STOP toggles: when the view's a() is true the view is released, otherwise c() is
     * called. PLAY and RESUME act the same. STOP always releases, which for content whose c() is
     * not NONE means only calling d().
     */
    private void handleRenditionAction(RenditionAction renditionAction,
                                       @Nullable ScreenAnnotation annotation) throws Exception {

        lb media = findMediaContentOrCreate(annotation);
        if (media == null) {
            return;
        }

        switch (renditionAction.getRenditionActionType()) {
            case PLAY_STOP:
                f mediaView = getOrCreateMediaView(media);
                if (mediaView != null) {
                    if (mediaView.a()) {
                        releaseMediaView(media);
                    } else {
                        f playView = getOrCreateMediaView(media);
                        if (playView != null && !playView.a()) {
                            playView.c();
                        }
                    }
                }
                break;
            case PLAY:
                mediaView = getOrCreateMediaView(media);
                if (mediaView != null && !mediaView.a()) {
                    mediaView.c();
                }
                break;
            case PAUSE:
                mediaView = getOrCreateMediaView(media);
                if (mediaView != null && mediaView.a()) {
                    mediaView.b();
                }
                break;
            case STOP:
                releaseMediaView(media);
                break;
            case RESUME:
                mediaView = getOrCreateMediaView(media);
                if (mediaView != null && !mediaView.a()) {
                    mediaView.c();
                }
                break;
            default:
                break;
        }
    }

    public void onRichMediaExecuteAction(RichMediaExecuteAction richMediaExecuteAction) {
        if (document == null) {
            return;
        }
        richMediaExecuteAction.getRichMediaAnnotationAsync(document)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(annotation -> { handleRichMediaAction(richMediaExecuteAction, annotation); });
    }

    /**
     * PLAY calls c() and PAUSE calls b() under the same a() checks as rendition actions. Any
     * unlisted action type behaves like PLAY.
     */
    private void handleRichMediaAction(RichMediaExecuteAction richMediaExecuteAction,
                                       @Nullable RichMediaAnnotation annotation) throws Exception {
        lb media = findMediaContentOrCreate(annotation);
        if (media == null) {
            return;
        }
        int playbackPosition;
        f mediaView;
        switch (richMediaExecuteAction.getRichMediaExecuteActionType()) {
            case PLAY:
                mediaView = getOrCreateMediaView(media);
                if (mediaView != null && !mediaView.a()) {
                    mediaView.c();
                }
                break;
            case PAUSE:
                mediaView = getOrCreateMediaView(media);
                if (mediaView != null && mediaView.a()) {
                    mediaView.b();
                }
                break;
            case REWIND:
                // REWIND moves back 5000 from the current position, e.g. 12000 becomes 7000 passed
                // to a(int). If no view can be created, the 0 - 5000 result is never passed on
                // because the second lookup is null too.
                playbackPosition = (null != (mediaView = getOrCreateMediaView(media))) ? mediaView.getPosition() : 0;
                playbackPosition -= 5000;
                mediaView = getOrCreateMediaView(media);
                if (null != mediaView) mediaView.a(playbackPosition);
                break;
            case SEEK:
                // SEEK moves forward by the same step, e.g. 12000 becomes 17000.
                playbackPosition = (null != (mediaView = getOrCreateMediaView(media))) ? mediaView.getPosition() : 0;
                playbackPosition += 5000;
                mediaView = getOrCreateMediaView(media);
                if (null != mediaView) mediaView.a(playbackPosition);
                break;
            default:
                mediaView = getOrCreateMediaView(media);
                if (mediaView != null && !mediaView.a()) {
                    mediaView.c();
                }
        }
    }

    /**
     * Used for each annotation emitted by the load; new content is registered with a null view so
     * applyPendingStates can find it.
     */
    @Nullable
    private lb getOrCreateMediaContent(@Nullable Annotation annotation) {
        lb content = findMediaContent(annotation);
        if (null != content) return content;

        content = lb.a(annotation);
        if (content != null) {
            mediaViews.put(content, null);
        }
        return content;
    }

    /**
     * Returns 0 when no view can be created, e.g. with video playback disabled; it may create and
     * add a view as a side effect.
     */
    public int getPlaybackPosition(@NonNull lb mediaContent) {
        f mediaView = getOrCreateMediaView(mediaContent);
        return mediaView != null ? mediaView.getPosition() : 0;
    }

    @NonNull
    ho getGestureHandler() {
        return gestureHandler;
    }

    // true if any media view is hit by the event
    boolean isTouchOnMedia(@NonNull MotionEvent event) {
        // Once one view is hit the flag stays true. A view counts as hit only when both fh.b and
        // fh.a return true for it and the event.
        boolean isTouched = false;
        for (f currentView : mediaViews.values()) {
            if (currentView == null) {
                continue;
            }

            if (!isTouched && (!fh.b(currentView, event) || !fh.a(currentView, event))) {
                continue;
            } else {
                isTouched = true;
            }
        }

        return isTouched;
    }

    /**
     * onDown records whether the event hits an annotation, and h reports that for the rest of the
     * gesture. d acts on the hit annotation: a widget with an action executes it and consumes the
     * event. Any other hit starts its playback without consuming.
     */
    private class AnnotationTouchHandler extends jo {

        /**
         * Whether this touch should be consumed.
         */
        private boolean touchConsumed;

        /**
         * onDown passes the result of getPdfToViewTransformation(matrix) to the hit tester, while
         * d passes this field directly.
         */
        private final Matrix matrix = new Matrix();

        @Override
        public boolean d(@NonNull MotionEvent event) {
            Annotation annotation = hitTester.a(event, matrix, true);

            if (annotation instanceof WidgetAnnotation) {
                com.pspdfkit.annotations.actions.Action action = ((WidgetAnnotation) annotation).getAction();
                if (action != null) {
                    actionResolver.executeAction(action);
                    return true;
                }
            } else if (annotation != null) {
                lb mediaContent = findMediaContentOrCreate(annotation);
                if (mediaContent != null) {
                    startPlayback(mediaContent);
                }
            }
            return false;
        }

        @Override
        public boolean h(@NonNull MotionEvent event) {
            return touchConsumed;
        }

        @Override
        public void onDown(@NonNull MotionEvent event) {
            touchConsumed = hitTester.a(event, pageLayout.getPdfToViewTransformation(matrix), true) != null;
        }
    }
}

/*
 * Opens a hand-written one-page PDF in PdfActivity under Robolectric and drives the page with
 * taps, keys, annotation removal and actions. It checks what the page's overlay, its children and
 * the document view's listeners do in response. The page is 200 by 100 points and carries four
 * annotations: a link, a link whose box has no height, a screen annotation and a rich media
 * annotation, taken by position in that order. RxJava's io and computation schedulers are swapped
 * for trampoline before the activity is built, so loading finishes on the test thread, and they
 * are restored after each test. Main-looper work is run in 200 ms steps by idle.
 */
package com.pspdfkit.internal.views.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.AnnotationView;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.PdfActivity;
import com.pspdfkit.ui.PdfActivityIntentBuilder;
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The page code (com.pspdfkit.internal.views.page) as the stand-in's PdfActivity runs it for a one-page PDF. */
@RunWith(RobolectricTestRunner.class)
public class PageAnnotationsTest {
    /**
     * A new folder for each test holds the PDF, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PdfActivity> controller;
    private DocumentView documentView;
    private PageLayout page;
    private Annotation link;
    private Annotation emptyLink;
    private Annotation screen;
    private Annotation richMedia;

    @Before
    public void openDocument() throws Exception {
        // Trampoline runs scheduled work immediately on the calling thread, so the document load
        // and the blockingFirst below complete without other threads. This must come before the
        // activity is built.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        File file = folder.newFile("page.pdf");
        // A minimal PDF with no cross-reference table, written one byte per character through
        // ISO_8859_1. Annotation 5's Rect [10 50 60 50] runs from y 50 to y 50, a box of zero
        // height.
        Files.write(file.toPath(), ("%PDF-1.4\n"
                + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /Annots [4 0 R 5 0 R 6 0 R 7 0 R] >> endobj\n"
                + "4 0 obj << /Type /Annot /Subtype /Link /Rect [10 10 60 40] >> endobj\n"
                + "5 0 obj << /Type /Annot /Subtype /Link /Rect [10 50 60 50] >> endobj\n"
                + "6 0 obj << /Type /Annot /Subtype /Screen /Rect [100 10 190 90] >> endobj\n"
                + "7 0 obj << /Type /Annot /Subtype /RichMedia /Rect [70 60 90 90] >> endobj\n"
                + "%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        controller = Robolectric.buildActivity(PdfActivity.class,
                PdfActivityIntentBuilder.fromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(file)).build()).setup();
        // Runs posted work so the document view and its pages exist before children are looked up.
        idle();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Reaches the document view by position, as the first child of the content view's first
        // child; any change in that nesting breaks the casts.
        documentView = (DocumentView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        page = documentView.a(0);
        // Page 0's annotations, assigned below by index in the page's /Annots order 4, 5, 6, 7.
        List<Annotation> annotations = documentView.getDocument().getAnnotationProvider().getAnnotationsAsync(0).blockingFirst();
        link = annotations.get(0);
        emptyLink = annotations.get(1);
        screen = annotations.get(2);
        richMedia = annotations.get(3);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // idleFor moves the looper clock forward by 200 ms and runs everything that falls due,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void tap(Annotation annotation) {
        RectF box = new RectF();
        // Maps the annotation's box from PDF points into the page view's coordinates. For the
        // link, the box 10..60 by 10..40 has its centre at (35, 25) in PDF points before mapping.
        page.getPdfToViewTransformation(new Matrix()).mapRect(box, annotation.getBoundingBox());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. Both are dispatched to the
        // page itself rather than through the window.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
    }

    /**
     * Only the page's direct children of type f are collected; nested views are not searched.
     */
    private List<f> mediaViews() {
        List<f> views = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof f) {
                views.add((f) page.getChildAt(i));
            }
        }
        return views;
    }

    @Test
    public void overlayShowsViewsForOverlayTypesWithABoxAndThePageDrawsTheRest() {
        // Only the link qualifies for the overlay. The zero-height link gets no view, and the
        // screen and rich media annotations are not among the overlay's annotations.
        AnnotationPageView overlay = page.annotationManager.overlay;
        assertEquals(List.of(link), overlay.getAnnotations());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.findAnnotationView(link).asView().getVisibility());
        // A positive width shows the link's view has been laid out, not only added.
        assertTrue(overlay.findAnnotationView(link).asView().getWidth() > 0);
        PageLayout.PageState state = (PageLayout.PageState) page.getState();
        // The link, shown by the overlay, is excluded from the page's own state, while the screen
        // annotation is kept in it.
        assertTrue(state.isAnnotationExcluded(link));
        assertFalse(state.isAnnotationExcluded(screen));
        assertNull(overlay.findAnnotationView(emptyLink));
    }

    @Test
    public void tappingMediaPlaysItInAMediaViewWhileLinksAreNotHitAndClosingStopsIt() {
        // A tap on the link must add no child of type f.
        tap(link);
        assertTrue(mediaViews().isEmpty());
        // A tap on the screen annotation adds exactly one child of type f.
        tap(screen);
        assertEquals(1, mediaViews().size());
        f mediaView = mediaViews().get(0);
        assertTrue(mediaView.a());
        // Tearing down the activity has to undo the tap: the child is removed and the overlay is
        // left without a parent.
        controller.pause().stop().destroy();
        assertFalse(mediaView.a());
        assertTrue(mediaViews().isEmpty());
        assertNull(page.annotationManager.overlay.getParent());
    }

    @Test
    public void removedAnnotationReachesHubListenersAndLeavesTheOverlayAfterTheBatchedRefresh() {
        List<Annotation> removed = new ArrayList<>();
        // Registers on the document view's listener hub. Only removals are recorded; the other
        // callbacks do nothing.
        documentView.annotationListeners.addOnAnnotationUpdatedListener(new AnnotationProvider.OnAnnotationUpdatedListener() {
            @Override
            public void onAnnotationCreated(Annotation annotation) {
            }

            @Override
            public void onAnnotationUpdated(Annotation annotation) {
            }

            @Override
            public void onAnnotationRemoved(Annotation annotation) {
                removed.add(annotation);
            }

            @Override
            public void onAnnotationZOrderChanged(int pageIndex, List<Annotation> oldOrder, List<Annotation> newOrder) {
            }
        });
        PdfDocument document = controller.get().getDocument();
        // The listener is called during the removal call itself, so removed is already filled on
        // the next line. The overlay drops the link only after idle runs the deferred refresh.
        document.getAnnotationProvider().removeAnnotationFromPage(link);
        assertEquals(List.of(link), removed);
        assertTrue(document.wasModified());
        idle();
        assertTrue(page.annotationManager.overlay.getAnnotations().isEmpty());
    }

    @Test
    public void enterOnAFocusedAnnotationSelectsItUnlessAListenerRefuses() {
        List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener read a value the test changes later,
        // since captured locals must be effectively final.
        boolean[] allow = {false};
        documentView.annotationListeners.addOnAnnotationSelectedListener(new AnnotationManager.OnAnnotationSelectedListener() {
            @Override
            public boolean onPrepareAnnotationSelection(AnnotationSelectionController controller, Annotation annotation, boolean reselected) {
                // Returning false vetoes the selection, so onAnnotationSelected is not called and
                // no "selected" event is recorded for the first Enter.
                return allow[0];
            }

            @Override
            public void onAnnotationSelected(Annotation annotation, boolean reselected) {
                events.add("selected");
            }
        });
        documentView.annotationListeners.addOnAnnotationDeselectedListener((annotation, reselected) -> events.add("deselected"));
        AnnotationPageView overlay = page.annotationManager.overlay;
        AnnotationView linkView = overlay.findAnnotationView(link);
        // The link's view must hold focus, because Enter is dispatched to the overlay, which acts
        // on its focused annotation view.
        assertTrue(linkView.asView().requestFocus());
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        // The key counts as handled even though the listener refuses, yet nothing gets selected.
        assertTrue(overlay.dispatchKeyEvent(enter));
        assertTrue(page.getPageEditor().getSelectedAnnotations().isEmpty());
        allow[0] = true;
        overlay.dispatchKeyEvent(enter);
        assertEquals(List.of(link), new ArrayList<>(page.getPageEditor().getSelectedAnnotations()));
        // Resetting the document clears the selection and fires the deselected listener, giving
        // the event order selected, then deselected.
        controller.get().getPSPDFKitViews().resetDocument();
        assertEquals(List.of("selected", "deselected"), events);
        assertTrue(page.getPageEditor().getSelectedAnnotations().isEmpty());
    }

    @Test
    public void renditionPlayStopTogglesAndRichMediaSeeksAndRewindsByFiveSeconds() {
        // With nothing playing, PLAY_STOP on the screen annotation that Rendition resolves to adds
        // one child of type f; the same action again removes it.
        documentView.executeAction(new Rendition(RenditionAction.RenditionActionType.PLAY_STOP));
        idle();
        assertEquals(1, mediaViews().size());
        assertTrue(mediaViews().get(0).a());
        documentView.executeAction(new Rendition(RenditionAction.RenditionActionType.PLAY_STOP));
        idle();
        assertTrue(mediaViews().isEmpty());

        // Two SEEKs and one REWIND on the rich media annotation: two 5-second steps forward and
        // one back leave the position at 5000.
        documentView.executeAction(new RichMedia(RichMediaExecuteAction.RichMediaExecuteActionType.SEEK));
        documentView.executeAction(new RichMedia(RichMediaExecuteAction.RichMediaExecuteActionType.SEEK));
        documentView.executeAction(new RichMedia(RichMediaExecuteAction.RichMediaExecuteActionType.REWIND));
        idle();
        f mediaView = mediaViews().get(0);
        assertEquals(5000, mediaView.getPosition());
        assertFalse(mediaView.a());
        // Layout params are set once a view has been added to a parent.
        assertNotNull(mediaView.getLayoutParams());
    }

    /**
     * An action whose type is fixed by the test; whatever document it is given, it resolves to
     * this page's screen annotation.
     */
    private class Rendition extends RenditionAction {
        private final RenditionActionType type;

        Rendition(RenditionActionType type) {
            this.type = type;
        }

        @Override
        public Maybe<ScreenAnnotation> getScreenAnnotationAsync(PdfDocument document) {
            // The cast relies on annotation 6 having the subtype Screen.
            return Maybe.just((ScreenAnnotation) screen);
        }

        @Override
        public RenditionActionType getRenditionActionType() {
            return type;
        }
    }

    /**
     * Rich media actions built the same way as Rendition; whatever document they are given, they
     * resolve to annotation 7.
     */
    private class RichMedia extends RichMediaExecuteAction {
        private final RichMediaExecuteActionType type;

        RichMedia(RichMediaExecuteActionType type) {
            this.type = type;
        }

        @Override
        public Maybe<RichMediaAnnotation> getRichMediaAnnotationAsync(PdfDocument document) {
            return Maybe.just((RichMediaAnnotation) richMedia);
        }

        @Override
        public RichMediaExecuteActionType getRichMediaExecuteActionType() {
            return type;
        }
    }
}

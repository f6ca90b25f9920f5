// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): one page of the document view. It draws a placeholder page, light grey with a darker border, with a grey frame for
// each annotation it doesn't exclude, holds the page's annotation overlay (PageAnnotationManager)
// and media (PageMediaAnnotations), and passes its touches to the media's gesture handler.
package com.pspdfkit.internal.views.page;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.forms.FormElement;
import com.pspdfkit.internal.AnnotationViewPool;
import com.pspdfkit.internal.ho;
import com.pspdfkit.internal.pb;
import com.pspdfkit.internal.un;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageLayout extends ViewGroup {
    /** The page a layout shows. */
    public static class e {
        private final int pageIndex;

        e(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /** The page index. */
        public int c() {
            return pageIndex;
        }
    }

    /** The page's document and which of its annotations the page itself doesn't draw. */
    public static class PageState extends e implements un {
        private final pb document;
        private final Set<Annotation> excludedAnnotations = new HashSet<>();
        private final EnumSet<AnnotationType> excludedTypes = EnumSet.noneOf(AnnotationType.class);

        PageState(pb document, int pageIndex) {
            super(pageIndex);
            this.document = document;
        }

        @Override
        public int getPageIndex() {
            return c();
        }

        @Override
        public pb getDocument() {
            return document;
        }

        public boolean isAnnotationExcluded(Annotation annotation) {
            return excludedAnnotations.contains(annotation);
        }

        public void excludeAnnotation(Annotation annotation) {
            excludedAnnotations.add(annotation);
        }

        public void includeAnnotation(Annotation annotation) {
            excludedAnnotations.remove(annotation);
        }

        public void excludeAnnotationType(AnnotationType type) {
            excludedTypes.add(type);
        }

        public void includeAnnotationType(AnnotationType type) {
            excludedTypes.remove(type);
        }

        boolean isDrawnByPage(Annotation annotation) {
            return !excludedAnnotations.contains(annotation) && !excludedTypes.contains(annotation.getType());
        }
    }

    /** The page's annotation selection, told to the document view's listeners. */
    public class PageEditor implements AnnotationSelectionController {
        private final List<Annotation> selected = new ArrayList<>();

        public Collection<Annotation> getSelectedAnnotations() {
            return selected;
        }

        public void updateSelectedAnnotation(Annotation annotation) {
            invalidate();
        }

        /** Only while annotation editing is on; a listener can refuse each annotation. */
        public void selectAnnotations(boolean reselected, Annotation... annotations) {
            if (!configuration.isAnnotationEditingEnabled()) {
                return;
            }
            for (Annotation annotation : annotations) {
                if (documentView.annotationListeners.dispatchPrepareSelection(this, annotation, reselected)) {
                    selected.add(annotation);
                    documentView.annotationListeners.notifyAnnotationSelected(annotation, reselected);
                    documentView.annotationEditor.a(annotation, true);
                }
            }
            invalidate();
        }

        /** Ends the selection. */
        public void a() {
            for (Annotation annotation : new ArrayList<>(selected)) {
                selected.remove(annotation);
                documentView.annotationListeners.notifyAnnotationDeselected(annotation, false);
            }
            invalidate();
        }

        public void selectFormElement(FormElement formElement) {
            selectAnnotations(false, formElement.getAnnotation());
        }
    }

    private final DocumentView documentView;
    private final PdfConfiguration configuration;
    private final PageState state;
    private final PageEditor pageEditor = new PageEditor();
    final PageAnnotationManager annotationManager;
    final PageMediaAnnotations mediaAnnotations;
    private final List<Annotation> drawnAnnotations = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();

    public PageLayout(DocumentView documentView, int pageIndex, PdfConfiguration configuration, AnnotationViewPool viewPool) {
        super(documentView.getContext());
        setWillNotDraw(false);
        this.documentView = documentView;
        this.configuration = configuration;
        state = new PageState(documentView.getDocument(), pageIndex);
        annotationManager = new PageAnnotationManager(this, configuration, viewPool);
        mediaAnnotations = new PageMediaAnnotations(this, state.getDocument(), configuration, documentView, state);
    }

    /** Shows the page's annotations: the overlay, the media, and the annotations the page draws. */
    public void bind() {
        annotationManager.bindPage(state, documentView);
        mediaAnnotations.loadPageAnnotations(state);
        mediaAnnotations.setPendingStates(Collections.emptyList());
        mediaAnnotations.attach();
        refreshRendering(null);
    }

    public void recycle() {
        mediaAnnotations.detach();
        mediaAnnotations.recycle();
        annotationManager.recycle();
    }

    public void refreshAnnotation(Annotation annotation) {
        annotationManager.refreshAnnotation(annotation);
    }

    public void onRenditionAction(RenditionAction action) {
        mediaAnnotations.onRenditionAction(action);
    }

    public void onRichMediaExecuteAction(RichMediaExecuteAction action) {
        mediaAnnotations.onRichMediaExecuteAction(action);
    }

    public e getState() {
        return state;
    }

    public PageEditor getPageEditor() {
        return pageEditor;
    }

    public PageEditor getFormEditor() {
        return pageEditor;
    }

    public RectF getPdfRect() {
        return state.getDocument().getPageBox(state.getPageIndex());
    }

    /** Fits the page's width to the view; PDF y grows upwards, view y downwards. */
    public Matrix getPdfToViewTransformation(Matrix matrix) {
        RectF pdf = getPdfRect();
        matrix.setTranslate(-pdf.left, -pdf.bottom);
        matrix.postScale(getMeasuredWidth() / pdf.width(), -getMeasuredWidth() / pdf.width());
        return matrix;
    }

    /** The stand-in doesn't zoom. */
    public float getZoomScale() {
        return 1f;
    }

    public void refreshRendering(PageRenderCallback callback) {
        refreshRendering(false, callback);
    }

    /** Draws the page again at once, shown or not. */
    public void refreshRendering(boolean force, PageRenderCallback callback) {
        // PSPDFKit renders pages in the background and reports the result later. This stub ignores
        // force, blocks on the annotation provider to collect the drawn annotations, and calls the
        // callback before returning, always with RENDERED.
        drawnAnnotations.clear();
        for (Annotation annotation : state.getDocument().getAnnotationProvider().getAnnotationsAsync(state.getPageIndex()).blockingFirst()) {
            if (state.isDrawnByPage(annotation)) {
                drawnAnnotations.add(annotation);
            }
        }
        invalidate();
        if (callback != null) {
            callback.onPageRendered(callback, PageRenderCallback.RenderResult.RENDERED);
        }
    }

    public boolean isPageVisibleToUser() {
        return isShown();
    }

    public void onAnnotationOverlayReady() {
        annotationManager.showOverlay();
    }

    /**
     * In PSPDFKit the page also handles taps on links and annotations and text selection. Here
     * only the media gesture handler sees touches, and move events between down and up are never
     * passed to it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ho gestures = mediaAnnotations.getGestureHandler();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestures.onDown(event);
            return gestures.h(event);
        }
        return event.getActionMasked() == MotionEvent.ACTION_UP && gestures.d(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        RectF pdf = getPdfRect();
        setMeasuredDimension(width, Math.round(width * pdf.height() / pdf.width()));
        for (int i = 0; i < getChildCount(); i++) {
            RectF box = childBox(getChildAt(i));
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.round(box.width()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(box.height()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            RectF box = childBox(getChildAt(i));
            getChildAt(i).layout(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
        }
    }

    /** A child with OverlayLayoutParams covers its PDF rectangle, any other the whole page. */
    private RectF childBox(View child) {
        RectF box = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        if (child.getLayoutParams() instanceof com.pspdfkit.ui.overlay.OverlayLayoutParams) {
            getPdfToViewTransformation(matrix).mapRect(box, ((com.pspdfkit.ui.overlay.OverlayLayoutParams) child.getLayoutParams()).pdfRect);
        }
        return box;
    }

    /**
     * The page's real content, which PSPDFKit renders, is never drawn. Only the placeholder and
     * the annotation rectangles are drawn, grey for annotations the page draws and orange for the
     * current selection, which is framed even when the page excludes those annotations.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
        getPdfToViewTransformation(matrix);
        RectF box = new RectF();
        paint.setStyle(Paint.Style.STROKE);
        for (Annotation annotation : drawnAnnotations) {
            matrix.mapRect(box, annotation.getBoundingBox());
            paint.setColor(Color.GRAY);
            canvas.drawRect(box, paint);
        }
        for (Annotation annotation : pageEditor.selected) {
            matrix.mapRect(box, annotation.getBoundingBox());
            paint.setColor(Color.rgb(255, 152, 0));
            canvas.drawRect(box, paint);
        }
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the document's pages, one under the other. It makes the page layouts and,
// as the library's own document view would, the listener hubs and helpers the page code reports to.
package com.pspdfkit.internal.views.document;

import android.widget.LinearLayout;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.internal.AnnotationViewCache;
import com.pspdfkit.internal.RenditionActionExecutor;
import com.pspdfkit.internal.dh;
import com.pspdfkit.internal.pb;
import com.pspdfkit.internal.y0;
import com.pspdfkit.internal.views.page.PageChangeListener;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * PSPDFKit's document view scrolls and zooms its pages. This stub stacks a PageLayout for every
 * page at once in a vertical LinearLayout, with no zoom or scrolling of its own.
 */
public class DocumentView extends LinearLayout implements ActionResolver, PageChangeListener, AnnotationProvider.OnAnnotationUpdatedListener {
    private static final Map<y0, DocumentView> VIEWS_BY_EXECUTOR = new HashMap<>();

    private final pb document;
    private final List<PageLayout> pages = new ArrayList<>();
    private final y0 renditionExecutor = new RenditionActionExecutor(this);
    public final AnnotationListenerHub annotationListeners = new AnnotationListenerHub();
    private final TextSelectionListenerHub textSelectionListeners = new TextSelectionListenerHub();
    public final a annotationEditor;
    private final TextSelectionToolbarController textSelectionToolbar;

    public DocumentView(android.content.Context context, PdfFragment fragment, pb document) {
        super(context);
        setOrientation(VERTICAL);
        this.document = document;
        annotationEditor = new AnnotationEditorHandler(this, fragment, new dh());
        textSelectionToolbar = new TextSelectionToolbarController(fragment);
        VIEWS_BY_EXECUTOR.put(renditionExecutor, this);
        annotationListeners.setDocument(document);
        annotationListeners.addOnAnnotationUpdatedListener(this);
        AnnotationViewCache viewPool = new AnnotationViewCache(context);
        for (int pageIndex = 0; pageIndex < document.getPageCount(); pageIndex++) {
            PageLayout page = new PageLayout(this, pageIndex, fragment.getConfiguration(), viewPool);
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            page.bind();
        }
    }

    /** The document view whose rendition actions the executor runs. */
    public static DocumentView forExecutor(y0 executor) {
        return VIEWS_BY_EXECUTOR.get(executor);
    }

    public pb getDocument() {
        return document;
    }

    /** The page's layout, null for a page the document doesn't have. */
    public PageLayout a(int pageIndex) {
        return pageIndex >= 0 && pageIndex < pages.size() ? pages.get(pageIndex) : null;
    }

    /** Shows the annotations' current state on their pages. */
    public void a(List<Annotation> annotations) {
        for (Annotation annotation : annotations) {
            PageLayout page = a(annotation.getPageIndex());
            if (page != null) {
                page.refreshAnnotation(annotation);
            }
        }
    }

    /** Ends annotation selection on every page and hides the text-selection toolbar. */
    public void reset() {
        for (PageLayout page : pages) {
            page.getPageEditor().a();
        }
        textSelectionToolbar.dismissCurrentToolbar();
    }

    public void recycle() {
        reset();
        for (PageLayout page : pages) {
            page.recycle();
        }
        annotationListeners.clearListeners();
        textSelectionListeners.clearListeners();
        VIEWS_BY_EXECUTOR.remove(renditionExecutor);
    }

    @Override
    public void executeAction(Action action) {
        if (action instanceof RenditionAction) {
            renditionExecutor.executeAction(action, null);
        } else if (action instanceof RichMediaExecuteAction) {
            ((RichMediaExecuteAction) action).getRichMediaAnnotationAsync(document)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(annotation -> {
                        PageLayout page = a(annotation.getPageIndex());
                        if (page != null) {
                            page.onRichMediaExecuteAction((RichMediaExecuteAction) action);
                        }
                    });
        }
    }

    /** The stand-in keeps nothing per page, such as thumbnails, that would need redoing. */
    @Override
    public void onPageAnnotationsChanged(int pageIndex) {
    }

    @Override
    public void onAnnotationCreated(Annotation annotation) {
        a(Collections.singletonList(annotation));
    }

    @Override
    public void onAnnotationUpdated(Annotation annotation) {
        a(Collections.singletonList(annotation));
    }

    @Override
    public void onAnnotationRemoved(Annotation annotation) {
        a(Collections.singletonList(annotation));
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, List<Annotation> oldOrder, List<Annotation> newOrder) {
        a(newOrder);
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): hands a rendition action's screen annotation on to the media of its page.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.page.PageLayout;

import io.reactivex.functions.Consumer;

public class j1 implements Consumer<ScreenAnnotation> {
    private final y0 executor;
    private final RenditionAction action;

    public j1(y0 executor, RenditionAction action) {
        this.executor = executor;
        this.action = action;
    }

    @Override
    public void accept(ScreenAnnotation annotation) {
        DocumentView documentView = DocumentView.forExecutor(executor);
        PageLayout page = documentView == null ? null : documentView.a(annotation.getPageIndex());
        if (page != null) {
            page.onRenditionAction(action);
        }
    }
}

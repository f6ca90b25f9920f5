// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the library's shared services.
package com.pspdfkit.internal;

import com.pspdfkit.document.PdfDocument;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

public final class PdfModule {
    private static final PdfModule INSTANCE = new PdfModule();

    private PdfModule() {
    }

    public static PdfModule getAnnotationSaver() {
        return INSTANCE;
    }

    public static PdfModule getSchedulerProvider() {
        return INSTANCE;
    }

    /** The stand-in's annotations live only in memory: there is no native document to sync. */
    public Completable syncAnnotations(PdfDocument document, List<Integer> pageIndexes) {
        return Completable.complete();
    }

    public Scheduler getBackgroundScheduler() {
        return e0.r().a();
    }
}

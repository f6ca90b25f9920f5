// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): logs a rendition action that found no screen annotation.
package com.pspdfkit.internal;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

public class k1 implements Consumer<Throwable> {
    public static final k1 a = new k1();

    @Override
    public void accept(Throwable throwable) {
        PdfLog.e("PSPDFKit.Actions", throwable, "Rendition action failed.");
    }
}

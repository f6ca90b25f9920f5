// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the media content of a screen or rich media annotation. The stand-in reads
// no media settings or poster images: nothing plays on page open and nothing shows until played.
package com.pspdfkit.internal;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;

public class lb {
    /** What a media view shows while the content is not playing. */
    public enum a {
        NONE
    }

    private final Annotation annotation;

    private lb(Annotation annotation) {
        this.annotation = annotation;
    }

    /** Null for an annotation without media. */
    public static lb a(Annotation annotation) {
        return annotation instanceof ScreenAnnotation || annotation instanceof RichMediaAnnotation ? new lb(annotation) : null;
    }

    /** Whether it plays as soon as its page shows. */
    public boolean a() {
        return false;
    }

    public a c() {
        return a.NONE;
    }

    /** Whether it plays without a view of its own. */
    public boolean g() {
        return false;
    }

    public Object d() {
        return annotation;
    }

    public Annotation e() {
        return annotation;
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): an annotation read from the PDF.
package com.pspdfkit.annotations;

import android.graphics.RectF;

public abstract class Annotation {
    private final AnnotationType type;
    private final int pageIndex;
    private final int objectNumber;
    /** In PDF page space (y grows upwards): left/top hold the smaller x/y. */
    private final RectF boundingBox;
    private String contents;
    /** Cleared when the annotation is removed from its page. */
    boolean attached = true;

    protected Annotation(AnnotationType type, int pageIndex, int objectNumber, RectF boundingBox) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.objectNumber = objectNumber;
        this.boundingBox = boundingBox;
    }

    public AnnotationType getType() {
        return type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public boolean isAttached() {
        return attached;
    }

    public Annotation getInternal() {
        return this;
    }

    /** The stand-in's annotations are their only copy: there is no native object to write to. */
    public void synchronizeToNativeObjectIfAttached() {
    }
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a variant of an annotation tool. The stand-in has no tools, so nothing creates one.
package com.pspdfkit.ui.special_mode.controller;

import android.os.Parcelable;

public abstract class AnnotationToolVariant implements Parcelable {
}

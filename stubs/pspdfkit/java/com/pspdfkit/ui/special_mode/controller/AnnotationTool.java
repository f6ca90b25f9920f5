// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): annotation tools. The stand-in has no annotation toolbar; callers name only this one.
package com.pspdfkit.ui.special_mode.controller;

public enum AnnotationTool {
    /**
     * PSPDFKit also lists many other tools, such as INK.
     */
    CAMERA
}

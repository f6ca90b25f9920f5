// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a gesture handler that takes nothing unless a subclass says so.
package com.pspdfkit.internal;

import android.view.MotionEvent;

public abstract class jo implements ho {
    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public boolean h(MotionEvent event) {
        return false;
    }

    @Override
    public boolean d(MotionEvent event) {
        return false;
    }
}

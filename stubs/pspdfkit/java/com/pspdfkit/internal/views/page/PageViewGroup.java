// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a view group laid over a page.
package com.pspdfkit.internal.views.page;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PageViewGroup extends FrameLayout {
    public PageViewGroup(Context context) {
        super(context);
    }

    /** Gives back the children for reuse; the group is then empty. */
    public abstract void recycle();
}

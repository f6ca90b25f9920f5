// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): marks an overlay view that stays behind the others.
package com.pspdfkit.internal;

public interface BackgroundLayerView {
}

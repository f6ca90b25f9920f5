// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a text selection. The stand-in reads no text, so nothing creates one.
package com.pspdfkit.datastructures;

import android.os.Parcelable;

public abstract class TextSelection implements Parcelable {
}

// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): options for a save.
package com.pspdfkit.document;

public class DocumentSaveOptions {
}

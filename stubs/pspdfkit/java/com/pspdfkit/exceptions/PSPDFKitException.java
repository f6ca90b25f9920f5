// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): the library's unchecked error.
package com.pspdfkit.exceptions;

public class PSPDFKitException extends RuntimeException {
}

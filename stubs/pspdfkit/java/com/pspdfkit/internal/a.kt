// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): disposes a subscription that may not exist.
package com.pspdfkit.internal

import io.reactivex.disposables.Disposable

fun Disposable?.a() {
    this?.dispose()
}

package com.velrifen.helper.fileviewer

import com.pspdfkit.document.PdfDocument
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object VelriFenPsPdfKitBus {

    // This will publish a new event everytime the document is updated
    private val documentUpdatedPublisher: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)

    fun documentUpdated() {
        // The value sent is ignored by listeners; each onNext only triggers a fresh wasModified()
        // check.
        documentUpdatedPublisher.onNext(false)
    }

    // Emits whether the document was modified each time an update is published
    fun listenForDocumentUpdates(document: PdfDocument): Flowable<Boolean> =
        documentUpdatedPublisher
            .toFlowable(BackpressureStrategy.BUFFER)
            .map { document.wasModified() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

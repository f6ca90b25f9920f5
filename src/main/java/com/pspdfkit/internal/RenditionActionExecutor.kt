/*
 * Handles a rendition action by loading its screen annotation asynchronously for the current
 * document, with results observed on the main thread and passed to j1 or k1.a.
 */
package com.pspdfkit.internal

import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.ActionSender
import com.pspdfkit.annotations.actions.RenditionAction
import com.pspdfkit.internal.views.document.DocumentView

import io.reactivex.android.schedulers.AndroidSchedulers

public class RenditionActionExecutor public constructor(documentView: DocumentView) : y0 {
    private val documentView: DocumentView = documentView

    override fun executeAction(action: Action, sender: ActionSender?): Boolean {
        // The cast throws ClassCastException for any other action type, so only rendition actions
        // may be routed here.
        val renditionAction: RenditionAction =
            action as RenditionAction

        // Show screen annotation.
        val pdfDocument: pb = documentView.document ?: return false
        renditionAction.getScreenAnnotationAsync(pdfDocument)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                j1(this, renditionAction), k1.a)
        // True only means the request was started, not that an annotation was found.
        return true
    }
}

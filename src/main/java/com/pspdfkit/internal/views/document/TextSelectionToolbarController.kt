/*
 * Holds the text-selection and paste popup toolbars for a fragment and records the shown one in
 * currentToolbar, so hiding, delayed re-showing and dismissing act on that toolbar. Drag-status
 * updates arrive through a(). It dismisses the selection toolbar during either drag state, shows
 * it again on NO_DRAG, and records the status that showTextSelectionToolbar checks. After pasting,
 * the paste listener calls back into dismissCurrentToolbar.
 */
package com.pspdfkit.internal.views.document

import android.graphics.PointF

import com.pspdfkit.R
import com.pspdfkit.internal.a
import com.pspdfkit.internal.bd
import com.pspdfkit.internal.rn
import com.pspdfkit.internal.y1
import com.pspdfkit.listeners.OnPreparePopupToolbarListener
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.PopupToolbar
import com.pspdfkit.ui.toolbar.popup.PdfTextSelectionPopupToolbar
import com.pspdfkit.ui.toolbar.popup.PopupToolbarMenuItem

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * The controller lets you manage states of text selection and paste popup toolbars.
 */
internal class TextSelectionToolbarController(private val fragment: PdfFragment) : rn.d {

    // By keeping direct reference to all toolbars, we don't have to recreate them every time we need to show them.
    private val textSelectionToolbar: PdfTextSelectionPopupToolbar? by lazy {
        // Null when the configuration disables the selection toolbar, which makes every
        // selection-toolbar path a no-op. The configuration is read once, on first access.
        if (fragment.configuration.isTextSelectionPopupToolbarEnabled) PdfTextSelectionPopupToolbar(fragment) else null
    }
    /**
     * Has a single paste item. Its click listener is replaced on each showPasteToolbar call with
     * one bound to the new position.
     */
    private val pasteToolbar: PopupToolbar by lazy {
        PopupToolbar(fragment).apply {
            menuItems = listOf(PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_paste_annotation, R.string.pspdf__paste))
        }
    }

    // Helpers for keeping track of things.
    private var currentToolbar: PopupToolbar? = null
    private var prepareListener: OnPreparePopupToolbarListener? = null
    private var showToolbarDisposable: Disposable? = null
    private var dragStatus: rn.b = rn.b.NO_DRAG

    override fun a(newDragStatus: rn.b) {
        // The status is only recorded while the selection toolbar exists; otherwise dragStatus
        // stays NO_DRAG.
        textSelectionToolbar?.let { toolbar ->
            when (newDragStatus) {
                rn.b.DRAGGING_LEFT -> {
                    toolbar.dismiss()
                    dragStatus = rn.b.DRAGGING_LEFT
                }

                rn.b.DRAGGING_RIGHT -> {
                    toolbar.dismiss()
                    dragStatus = rn.b.DRAGGING_RIGHT
                }

                rn.b.NO_DRAG -> {
                    // Shown when the drag ends, even if currentToolbar currently points to the
                    // paste toolbar.
                    toolbar.showForSelectedText()
                    dragStatus = rn.b.NO_DRAG
                }
            }
        }
    }

    fun hideToolbar() {
        showToolbarDisposable.a()
        // Dismiss only the currently shown one.
        currentToolbar?.also {
            it.dismiss()
            // The selection toolbar stays as currentToolbar so showToolbarDelayed can bring it
            // back. The paste toolbar is forgotten, so a later delayed show does nothing for it.
            if (currentToolbar == pasteToolbar) {
                currentToolbar = null
            }
        }
    }

    fun showToolbarDelayed() {
        // Shows the current toolbar again after a short delay.
        showToolbarDisposable.a()
        // currentToolbar is read when the action runs, 150 ms later on the main thread, not when
        // it is scheduled.
        showToolbarDisposable = Completable.fromAction {
            currentToolbar?.apply {
                if (this is PdfTextSelectionPopupToolbar) {
                    showForSelectedText()
                } else {
                    showAgain()
                }
            }
        }
            .delaySubscription(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun showTextSelectionToolbar(handler: bd) {
        textSelectionToolbar?.let {
            it.bindController(handler)
            // The listener sees the toolbar after binding but before it is shown.
            prepareListener?.onPrepareTextSelectionPopupToolbar(it)
            currentToolbar?.dismiss()
            // During a drag the toolbar is bound but not shown, and currentToolbar keeps its old,
            // already dismissed value. a() shows the toolbar once the drag ends.
            if (dragStatus == rn.b.NO_DRAG) {
                it.showForSelectedText()
                currentToolbar = it
            }
        }
    }

    fun setPrepareListener(listener: OnPreparePopupToolbarListener?) {
        prepareListener = listener
    }

    fun showPasteToolbar(pageIndex: Int, x: Float, y: Float) {
        val pasteManager = fragment.internal.pasteManager
        // Nothing happens unless a pasteManager exists and its a() returns true.
        if (pasteManager?.a() == true) {
            pasteToolbar.setOnPopupToolbarItemClickedListener(
                PasteItemClickListener(pasteManager, this, x, y, pageIndex)
            )
            currentToolbar?.dismiss()
            pasteToolbar.show(pageIndex, x, y)
            currentToolbar = pasteToolbar
        }
    }

    fun dismissCurrentToolbar() {
        currentToolbar?.dismiss()
        currentToolbar = null
    }

    class PasteItemClickListener(
        private val pasteManager: y1,
        private val toolbarController: TextSelectionToolbarController,
        private val positionX: Float,
        private val positionY: Float,
        private val pageIndex: Int
    ) : PopupToolbar.OnPopupToolbarItemClickedListener {
        override fun onPopupToolbarItemClicked(
            popupToolbar: PopupToolbar,
            item: PopupToolbarMenuItem
        ): Boolean {
            // The same a() check is repeated at click time before pasting at the stored page and
            // point.
            if (item.id == R.id.pspdf__text_selection_toolbar_item_paste_annotation && pasteManager.a()) {
                pasteManager.a(pageIndex, PointF(positionX, positionY), false)
                toolbarController.dismissCurrentToolbar()
            }

            // Returns true for every item, including ones that do not match.
            return true
        }
    }
}

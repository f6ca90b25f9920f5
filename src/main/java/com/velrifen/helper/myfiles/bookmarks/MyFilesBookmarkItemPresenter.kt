/*
 * Backs one bookmark row: bind stores the data, the getters feed the layout, contentClicked opens
 * the content by contentId, and removeClicked asks for confirmation before passing the contentId
 * to removeAction. The getters and both click handlers need bind to have run first.
 */
package com.velrifen.helper.myfiles.bookmarks

import android.app.Activity
import android.app.AlertDialog
import com.velrifen.helper.R

class MyFilesBookmarkItemPresenter(private val removeAction: (String) -> Unit,
                                   private val openContentAction: (String) -> Unit,
                                   private val activity: Activity) {
    private lateinit var bookmarkData: MyFilesBookmarkData

    val name: String
        get() = bookmarkData.name

    val fileName: String
        get() = bookmarkData.fileName

    val month: String
        get() = bookmarkData.monthDay

    val year: String
        get() = bookmarkData.year

    fun bind(bookmarkData: MyFilesBookmarkData) {
        this.bookmarkData = bookmarkData
    }

    fun removeClicked() {
        // Only the positive button calls removeAction; bookmarkData is read when that button is
        // pressed, not when the dialog opens.
        AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog)
                .setTitle(R.string.unfavorite_file)
                .setMessage(R.string.unfavorite_content)
                .setPositiveButton(R.string.remove) { di, _ ->
                    removeAction(bookmarkData.contentId)
                    di.dismiss()
                }
                .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                .show()
    }

    fun contentClicked() {
        openContentAction(bookmarkData.contentId)
    }
}

/*
 * Presents one personal-file row: bind stores the item, the getters read from it for the layout,
 * and the clicks pass its contentId to the callbacks. bind must run before any getter or click,
 * because the item is lateinit.
 */
package com.velrifen.helper.myfiles.personal

class MyFilesPersonalFileItemPresenter(
    private val openContentAction: (contentId: String) -> Unit,
    private val removePersonalFileAction: (contentId: String) -> Unit
) {
    private lateinit var myPersonalFile: MyPersonalFileData

    val name: String get() = myPersonalFile.name
    val fileName: String get() = myPersonalFile.fileName
    val month: String get() = myPersonalFile.monthDay
    val year: String get() = myPersonalFile.year

    fun bind(file: MyPersonalFileData) {
        myPersonalFile = file
    }

    fun contentClicked() { openContentAction(myPersonalFile.contentId) }

    fun removeClicked() { removePersonalFileAction(myPersonalFile.contentId) }
}

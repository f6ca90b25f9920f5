/*
 * Backs one last-accessed row: bind stores the item, the getters expose its fields to the layout,
 * and contentClicked passes its contentId to openContentAction; any getter or contentClicked
 * before bind throws.
 */
package com.velrifen.helper.myfiles.accessed

class MyFilesLastAccessedItemPresenter(private val openContentAction: (String) -> Unit) {
    private lateinit var trendingItem: LastAccessedFileItem

    val name: String
        get() = trendingItem.name

    val fileName: String
        get() = trendingItem.fileName

    val monthDay: String
        get() = trendingItem.monthDay

    val year: String
        get() = trendingItem.year

    fun bind(trendingItem: LastAccessedFileItem) {
        this.trendingItem = trendingItem
    }

    fun contentClicked() {
        openContentAction(trendingItem.contentId)
    }
}

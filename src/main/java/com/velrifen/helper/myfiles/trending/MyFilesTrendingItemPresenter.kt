/*
 * A per-row presenter that data binding reads from. bind swaps in a TrendingItemData, the getters
 * derive the row's text and star image from it, and a tap forwards the item's contentId to
 * openContentAction.
 */
package com.velrifen.helper.myfiles.trending

import com.velrifen.helper.R
import com.velrifen.helper.myfiles.accessed.PopularityType

class MyFilesTrendingItemPresenter(private val openContentAction: (String) -> Unit) {
    /**
     * Must be set through bind before any getter or contentClicked runs.
     */
    private lateinit var trendingItem: TrendingItemData

    val name: String
        get() = trendingItem.name

    val fileName: String
        get() = trendingItem.fileName

    /** The stars drawn for the file's popularity. */
    val popularityImage: Int
        get() = when (trendingItem.popularity) {
            // The when is exhaustive over PopularityType, so adding a constant causes a compile
            // error until it gets a drawable here.
            PopularityType.NO_STAR -> R.drawable.my_files_stars_0
            PopularityType.SINGLE_STAR -> R.drawable.my_files_stars_1
            PopularityType.DOUBLE_STAR -> R.drawable.my_files_stars_2
            PopularityType.TRIPLE_STAR -> R.drawable.my_files_stars_3
        }

    fun bind(trendingItem: TrendingItemData) {
        this.trendingItem = trendingItem
    }

    fun contentClicked() {
        openContentAction(trendingItem.contentId)
    }
}

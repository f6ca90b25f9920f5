/*
 * Supplies a single ContentCategory's title, id, subtitle and thumbnail to a content-item view. It
 * also handles taps on that item. bind stores the category, and every other method reads from it.
 * A tap first reports analytics and then hands the category to the callback given in the
 * constructor.
 */
package com.velrifen.helper.products.contentcategory

import android.util.Log

import com.velrifen.helper.contentitem.ContentItemPresenterDelegate
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent
import com.velrifen.helper.utilities.S3Item

class ContentCategoryItemPresenter (private val itemClicked: (ContentCategory) -> Unit) :
    ContentItemPresenterDelegate<ContentCategory> {

    /**
     * bind must run before any other method, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentCategory: ContentCategory

    override fun bind(item: ContentCategory) {
        contentCategory = item
    }

    override fun title(): String {
        Log.d("CCItemPresenter", "Category Name: " + contentCategory.categoryName)
        return contentCategory.categoryName
    }

    override fun contentId(): String {
        return contentCategory.id
    }

    /**
     * This is a fixed property name, not the category's title value.
     */
    override fun titleField() = "categoryName"

    override fun subtitle(): String {
        // A missing description becomes an empty string, so the subtitle is never null.
        return contentCategory.categoryDescription ?: ""
    }

    override fun itemClicked() {
        // The analytics event is reported before the callback runs, so it is recorded even if the
        // callback navigates away or throws.
        HomebrewAnalyticsAgent.reportCategoryTouch(contentCategory.id)
        itemClicked.invoke(contentCategory)
    }

    override fun s3Image(): S3Item.S3URL? {
        // With no thumbnail key, this returns null and no image is requested.
        return contentCategory.categoryThumb?.let { S3Item.S3URL(it) }
    }
}

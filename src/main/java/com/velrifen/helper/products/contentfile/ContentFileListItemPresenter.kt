/*
 * Adapts one ContentFile to the content-item delegate used by list rows. bind stores the file that
 * every other method reads, so bind must run before any of them, or the lateinit field throws. A
 * click is reported to analytics and then passed to the supplied callback.
 */
package com.velrifen.helper.products.contentfile

import android.content.Context
import com.velrifen.helper.contentitem.ContentItemPresenterDelegate
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent
import com.velrifen.helper.utilities.S3Item

class ContentFileListItemPresenter(
    private val context: Context,
    private val itemClicked: (ContentFile) -> Unit,
    private val thumbnailsEnabled: Boolean
) : ContentItemPresenterDelegate<ContentFile> {

    private lateinit var contentFile: ContentFile

    override fun bind(item: ContentFile) {
        contentFile = item
    }

    override fun title(): String {
        // A null readable name becomes an empty title.
        return contentFile.readableName ?: ""
    }

    override fun subtitle(): String {
        return ""
    }

    override fun itemClicked() {
        HomebrewAnalyticsAgent.reportContentTouch(contentFile.id)
        itemClicked.invoke(contentFile)
    }

    override fun contentId() = contentFile.id

    /**
     * A thumbnail URL is returned only when the file has one and thumbnails are enabled; otherwise
     * the result is null.
     */
    override fun s3Image() = if (contentFile.thumbnail != null && thumbnailsEnabled)
        S3Item.S3URL(contentFile.thumbnail!!) else null

    override fun errorImageResource() = contentFile.MIMType.defaultThumbnailResolver.invoke()

    override fun isShareable() = contentFile.isSharable()
}

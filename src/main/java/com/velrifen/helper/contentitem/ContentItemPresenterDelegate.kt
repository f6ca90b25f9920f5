package com.velrifen.helper.contentitem

import com.velrifen.helper.utilities.S3Item

interface ContentItemPresenterDelegate<T> {

    fun title(): String

    fun subtitle(): String?

    fun s3Image(): S3Item.S3URL?

    fun contentId(): String?

    /**
     * The translated field that titles the item; models of different kinds share ids, so without
     * it the row takes any translation with the same id.
     */
    fun titleField(): String? = null

    fun errorImageResource(): Int? = null

    /**
     * Subtitles stay hidden unless an implementation overrides this.
     */
    fun isSubtitleVisible(): Boolean = false

    fun isShareable(): Boolean = false

    /**
     * Called on every bind, so one presenter is reused across many items.
     */
    fun bind(item: T)

    fun itemClicked()
}

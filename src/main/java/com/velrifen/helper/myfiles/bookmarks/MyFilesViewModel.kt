package com.velrifen.helper.myfiles.bookmarks

import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.myfiles.accessed.PopularityType
import com.velrifen.helper.myfiles.trending.TrendingItemData

fun ContentFile.toTrendingItemData(
    mostPopularCount: Float,
    appCountDelegate: (ContentFile) -> Int?): TrendingItemData {
    // A null count becomes -1, which is never above a non-negative threshold, so such files get
    // NO_STAR.
    val appCount = (appCountDelegate(this) ?: -1).toFloat()
    val id = this.id
    val readableName = this.readableName ?: ""
    val fileNameIsEmpty = this.fileName.isNullOrEmpty()
    // Links have no file name, so fall back to the link path
    val fileName = (if (fileNameIsEmpty) this.linkPath else this.fileName) ?: ""
    return TrendingItemData(
        id, readableName, fileName, when {
            appCount > 0.75f * mostPopularCount -> PopularityType.TRIPLE_STAR
            appCount > 0.5f * mostPopularCount -> PopularityType.DOUBLE_STAR
            appCount > 0.25f * mostPopularCount -> PopularityType.SINGLE_STAR
            else -> PopularityType.NO_STAR
        }
    )
}

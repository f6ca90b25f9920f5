package com.velrifen.helper.myfiles.trending

import com.velrifen.helper.myfiles.accessed.PopularityType

/** One trending file as its row shows it. */
data class TrendingItemData(
    val contentId: String,
    val name: String,
    val fileName: String,
    val popularity: PopularityType
)

package com.velrifen.helper.trends

/**
 * New trend counts of one content file; a null count leaves its column as it is.
 */
data class TrendingCountDbUpdate(val contentId: String, val appCount: Int?, val userCount: Int?)

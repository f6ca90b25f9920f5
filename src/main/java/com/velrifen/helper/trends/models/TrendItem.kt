package com.velrifen.helper.trends.models

/**
 * One trending content file; count arrives as a string.
 */
data class TrendItem(val id: String, val count: String?)

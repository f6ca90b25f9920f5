/*
 * Holds the trending payload: a success flag and, under data, separate containers for user and app
 * trends.
 */
package com.velrifen.helper.trends.models

/**
 * Response of VelriFenRetrofitService.getTrendingItems().
 */
data class TrendingResponse(val success: Boolean, val data: TrendingResponseData)

data class TrendingResponseData(val userTrendItems: TrendItemsContainer, val appTrendItems: TrendItemsContainer)

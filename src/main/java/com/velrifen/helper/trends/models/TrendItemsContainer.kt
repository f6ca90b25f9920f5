package com.velrifen.helper.trends.models

/**
 * Built by TrendItemTypeAdapter from a JSON object whose values are trend items.
 */
class TrendItemsContainer(val trendItems: List<TrendItem>)

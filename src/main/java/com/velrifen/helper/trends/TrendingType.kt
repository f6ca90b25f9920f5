/*
 * The column name comes from ContentFileDAO, so each list follows any change to that constant.
 */
package com.velrifen.helper.trends

import com.velrifen.helper.dbagents.ContentFileDAO

/**
 * The content-file column each trending list is ordered by.
 */
enum class TrendingType(val column: String) {
    USER_TRENDING(ContentFileDAO.COL_USER_TREND_COUNT),
    APP_TRENDING(ContentFileDAO.COL_APP_TREND_COUNT)
}

/*
 * Fetches trending items from the API on the IO dispatcher and writes their app and user counts
 * into the content-file database in one batch. A thrown error or a response whose success is false
 * ends the update without any database write.
 */
package com.velrifen.helper.trends

import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.VelriFenRetrofitService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrendUpdater(private val api : VelriFenRetrofitService){

    suspend fun updateTrends() {
       withContext(Dispatchers.IO) {
           runCatching {
               api.getTrendingItems()
           }.getOrNull()?.takeIf {
               it.success
           }?.let { response ->
               val userTrendingMap = response.data.userTrendItems.trendItems.associateBy { it.id }
               val appTrendingMap = response.data.appTrendItems.trendItems.associateBy { it.id }
               val ids = (userTrendingMap.values.map { it.id } + appTrendingMap.values.map { it.id }).distinct()
               // Each id found in either list yields one update. A count that is absent or doesn't
               // parse as an int becomes null. For example, an id found only in the user list with
               // count "7" gives appCount null and userCount 7.
               val dbUpdates = ids.map {
                   TrendingCountDbUpdate(contentId = it, appCount = appTrendingMap[it]?.count?.toIntOrNull(), userCount = userTrendingMap[it]?.count?.toIntOrNull())
               }
               with(ContentFileDatabaseActions.getInstance(HelperUtil.appContext)) {
                   trendActions.updateTrendingCountForContent(dbUpdates)
               }
           }
       }
    }
}

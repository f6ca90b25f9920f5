/*
 * Keeps one shared set of content-file action objects, all built on the same
 * VelriFenDatabaseHelper, and hands that set out through getInstance.
 */
package com.velrifen.helper.dbagents.contentfile

import android.content.Context
import com.velrifen.helper.accessed.LastAccessedActions
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper
import com.velrifen.helper.myfiles.bookmarks.ContentFileBookmarkActions
import com.velrifen.helper.myfiles.personal.MyPersonalFilesDatabaseActions
import com.velrifen.helper.trends.TrendingFilesActions

/**
 * The content-file actions of My Files, trends and the viewers, over the app database.
 */
class ContentFileDatabaseActions private constructor(databaseHelper: VelriFenDatabaseHelper) {

    val bookmarkActions = ContentFileBookmarkActions(databaseHelper)
    val trendActions = TrendingFilesActions(databaseHelper)
    val personalFilesActions = MyPersonalFilesDatabaseActions(databaseHelper)
    val lastAccessedActions = LastAccessedActions(databaseHelper)

    companion object {
        // Volatile makes a published instance visible to every thread, and the second null check
        // inside the lock stops two threads that passed the first check from both building one.
        @Volatile
        private var INSTANCE: ContentFileDatabaseActions? = null

        // The context matters only on the first call; later calls return the existing instance
        // whatever context they pass.
        @JvmStatic
        fun getInstance(context: Context): ContentFileDatabaseActions =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: ContentFileDatabaseActions(VelriFenDatabaseHelper.getInstance(context)).also { INSTANCE = it }
            }
    }
}

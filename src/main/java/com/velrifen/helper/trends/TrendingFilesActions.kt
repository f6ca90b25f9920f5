/*
 * Writes trend counts onto rows of table_content_file and reads back content files ranked by one
 * trend column. TrendUpdater supplies one update per content id. The public getters pick a column
 * through TrendingType and share one private query. Both database handles are opened when an
 * instance is built.
 */
package com.velrifen.helper.trends

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import androidx.core.content.contentValuesOf

import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.extensions.mapUntilComplete
import com.velrifen.helper.models.ContentFile

import kotlin.io.use

class TrendingFilesActions(sqLiteOpenHelper: SQLiteOpenHelper) {

    companion object {
        private const val QUERY_GET_TRENDING = "SELECT * FROM table_content_file WHERE %s IS NOT NULL AND %s > 0 ORDER BY %s DESC "
    }

    private val writeableDb = sqLiteOpenHelper.writableDatabase

    private val readableDb = sqLiteOpenHelper.readableDatabase

    fun updateTrendingCountForContent(updates : List<TrendingCountDbUpdate>) {
        // All updates run in one transaction. If any update throws, setTransactionSuccessful is
        // skipped, and endTransaction rolls back every row written so far.
        writeableDb.beginTransaction()
        try {
            updates.forEach {
                // Only non-null counts become columns, so a null count leaves the stored value as
                // it was instead of clearing it.
                val pairs = listOfNotNull(it.run { appCount?.let { Pair("application_trend_count", it) } },
                        it.run { userCount?.let { Pair("user_trend_count", it) }  })

                // If both counts are null the ContentValues would be empty, which SQLiteDatabase.update
                // rejects with an exception, so such an item is skipped.
                if (pairs.isEmpty()) return@forEach
                writeableDb.update("table_content_file", contentValuesOf(* pairs.toTypedArray()), "_id = ?",
                        arrayOf(it.contentId))
            }
            writeableDb.setTransactionSuccessful()
        } finally {
            writeableDb.endTransaction()
        }
    }

    fun getTrendingContentFiles(trendingType: TrendingType) : List<ContentFile?> {
        return getTrendingContentFiles(trendingType.column)
    }

    fun getUsersTrendingContentFiles() : List<ContentFile?> {
        return getTrendingContentFiles(TrendingType.USER_TRENDING)
    }

    fun getAppTrendingContentFiles() : List<ContentFile?> {
        return getTrendingContentFiles(TrendingType.APP_TRENDING)
    }


    private fun getTrendingContentFiles(trendingColumn: String) : List<ContentFile?>  {
        // The column name fills all three placeholders. Only rows with a positive count come back,
        // highest count first.
        val query = String.format(QUERY_GET_TRENDING, trendingColumn, trendingColumn, trendingColumn)
        readableDb.rawQuery(query, null).use {
            // toList forces the mapping to finish inside use, before the cursor is closed.
            return it.mapUntilComplete().map { ContentFileDAO.contentFileWithCursor(it) }.toList()
        }
    }
}

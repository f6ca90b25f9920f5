/*
 * Reads and writes the bookmarked column of table_content_file through a SQLiteOpenHelper.
 * toggleBookmark stores the flag asynchronously on the IO dispatcher in the caller's scope, while
 * getBookmarkedContentFiles queries synchronously on the calling thread.
 */
package com.velrifen.helper.myfiles.bookmarks

import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.contentValuesOf
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.extensions.mapUntilComplete
import com.velrifen.helper.models.ContentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContentFileBookmarkActions(private val databaseHelper: SQLiteOpenHelper) {

    fun toggleBookmark(scope: CoroutineScope, contentFileId: String, isBookmarked: Boolean) {
        scope.launch(Dispatchers.IO) {
            val db = databaseHelper.writableDatabase
            // The flag is stored as text, "true" or "false", which the 'true' comparison in
            // QUERY_GET_BOOKMARKED relies on; an id with no matching row updates nothing.
            db.update(
                    "table_content_file",
                    contentValuesOf("bookmarked" to isBookmarked.toString()),
                    "_id = ?",
                    arrayOf(contentFileId))
        }
    }

    fun getBookmarkedContentFiles(): List<ContentFile> {
        val db = databaseHelper.readableDatabase
        val cursor = db.rawQuery(QUERY_GET_BOOKMARKED, null)
        // The rows are converted and collected inside use, so the list is complete before the
        // cursor closes; no matches give an empty list.
        return cursor.use {
            it.mapUntilComplete()
                    .map { c -> ContentFileDAO.contentFileWithCursor(c) }
                    .toList()
        }
    }

    companion object {
        private const val QUERY_GET_BOOKMARKED = "" +
                "SELECT * FROM table_content_file " +
                "WHERE bookmarked == 'true'"
    }
}

package com.velrifen.helper.accessed

import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.contentValuesOf
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.contentfile.queryContentFiles
import com.velrifen.helper.models.ContentFile
import java.util.Date

/**
 * When each content file was last opened, in milliseconds since 1970.
 */
class LastAccessedActions(private val databaseHelper: SQLiteOpenHelper) {

    fun updateLastAccessedTime(contentId: String, date: Date) {
        databaseHelper.writableDatabase.update(
            ContentFileDAO.TABLE,
            contentValuesOf(ContentFileDAO.COL_LAST_LAST_ACCESSED to date.time),
            "${ContentFileDAO.KEY_ID} = ?",
            arrayOf(contentId))
    }

    /** Opened files only, the most recent first. */
    fun getLastAccessedContentFiles(): List<ContentFile> =
        queryContentFiles(databaseHelper, QUERY_LAST_ACCESSED)

    companion object {
        private const val QUERY_LAST_ACCESSED = "SELECT * FROM ${ContentFileDAO.TABLE} " +
                "WHERE ${ContentFileDAO.COL_LAST_LAST_ACCESSED} > 0 " +
                "ORDER BY ${ContentFileDAO.COL_LAST_LAST_ACCESSED} DESC"
    }
}

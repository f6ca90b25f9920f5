package com.velrifen.helper.dbagents.contentfile

import android.database.sqlite.SQLiteOpenHelper
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.extensions.mapUntilComplete
import com.velrifen.helper.models.ContentFile

/**
 * Runs a query on table_content_file and maps every row; the cursor is closed on return.
 */
fun queryContentFiles(helper: SQLiteOpenHelper, sql: String, vararg args: String): List<ContentFile> =
    helper.readableDatabase.rawQuery(sql, args).use { cursor ->
        cursor.mapUntilComplete().map { ContentFileDAO.contentFileWithCursor(it) }.toList()
    }

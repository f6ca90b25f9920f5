/*
 * Reads and writes personal-file rows in table_content_file. A row counts as personal when
 * private_file_user_id is set, and as deleted when private_file_deleted is non-null. Marking a
 * file deleted moves it from the first query's results to the second's. removeDeletedFile removes
 * the row entirely.
 */
package com.velrifen.helper.myfiles.personal

import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.contentValuesOf
import com.velrifen.helper.dbagents.contentfile.queryContentFiles
import com.velrifen.helper.models.ContentFile

class MyPersonalFilesDatabaseActions(private val databaseHelper: SQLiteOpenHelper) {

    fun getPersonalFiles(): List<ContentFile> =
        queryContentFiles(databaseHelper, QUERY_PERSONAL_FILES)

    fun getDeletedPersonalFiles(): List<ContentFile> =
        queryContentFiles(databaseHelper, QUERY_DELETED_PERSONAL_FILES)

    fun markPersonalFileAsDeleted(contentId: String) {
        with (databaseHelper.readableDatabase) {
            // Stores the text "true"; the queries only test for NULL, so any stored value counts
            // as deleted.
            update("table_content_file",
                contentValuesOf("private_file_deleted" to true.toString()),
                "_id = ?",
                arrayOf(contentId))
        }
    }

    fun removeDeletedFile(contentId: String) {
        // An unknown contentId matches no row and deletes nothing, without an error.
        databaseHelper.readableDatabase.delete("table_content_file",
            "_id = ?",
            arrayOf(contentId))
    }

    companion object {
        private const val QUERY_PERSONAL_FILES = "SELECT * FROM table_content_file " +
                "WHERE private_file_user_id IS NOT NULL " +
                "AND private_file_deleted IS NULL"
        private const val QUERY_DELETED_PERSONAL_FILES = "SELECT * FROM table_content_file " +
                "WHERE private_file_user_id IS NOT NULL " +
                "AND private_file_deleted IS NOT NULL"
    }
}

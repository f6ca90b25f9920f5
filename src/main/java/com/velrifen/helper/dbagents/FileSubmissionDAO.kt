/*
 * Persists records of completed file submissions, each with a folder, a path, a file name and a
 * completion time, and reads them back as FileSubmission models. The companion functions open the
 * readable database from the VelriFenDatabaseHelper singleton themselves, so they can be called
 * without a DAO instance. They share one Cursor extension for mapping rows. Submissions are
 * removed by file path rather than by _id, with one removeEntry call per submission. The instance
 * side supplies the schema, table name, stored IDs and upsert that the sync delegate contract
 * needs.
 */
package com.velrifen.helper.dbagents

import android.content.Context
import android.database.Cursor
import androidx.core.content.contentValuesOf
import com.velrifen.helper.dbagents.sync.ContentSyncDelegate
import com.velrifen.helper.models.FileSubmission

class FileSubmissionDAO : VelriFenDAO(), ContentSyncDelegate<FileSubmission> {
        companion object{
            private const val TABLE = "table_file_submission"
            private const val COL_ID = "_id"
            private const val COL_FOLDER_NAME = "folder_name"
            private const val COL_FILE_PATH = "file_path"
            private const val COL_FILE_NAME = "file_name"
            private const val COL_TIME_COMPLETED = "time_completed"

            private const val QUERY_SELECT_ALL = "SELECT * FROM $TABLE"

            fun getAllFileSubmissions(context: Context):List<FileSubmission>{
                val database = VelriFenDatabaseHelper.getInstance(context).readableDatabase
                database.rawQuery(QUERY_SELECT_ALL, null).use { cursor ->
                    val submissions = mutableListOf<FileSubmission>()
                    while(cursor.moveToNext()){
                        submissions.add(cursor.toFileSubmissionHelper())
                    }
                    return submissions
                }
            }

            /**
             * Selects rows whose time_completed is strictly below maxTime. With maxTime 1000, a
             * row at 999 is returned and a row at 1000 is not. Because maxTime is a Long, it is
             * written straight into the SQL text rather than bound as an argument.
             */
            fun getEntriesOlderThan(context: Context, maxTime:Long):List<FileSubmission>{
                val database = VelriFenDatabaseHelper.getInstance(context).readableDatabase
                database.rawQuery("""
                    SELECT * FROM $TABLE WHERE $COL_TIME_COMPLETED < $maxTime
                """.trimIndent(), null).use { cursor ->
                    val submissions = mutableListOf<FileSubmission>()
                    while(cursor.moveToNext()){
                        submissions.add(cursor.toFileSubmissionHelper())
                    }
                    return submissions
                }
            }

            /**
             * Makes one removeEntry call per submission, keyed on file_path, so an empty list
             * deletes nothing.
             */
            fun deleteEntriesFromList(context:Context, fileSubmissions: List<FileSubmission>){
                for(file in fileSubmissions){
                    removeEntry(context, TABLE, COL_FILE_PATH, file.filePath)
                }
            }

            /**
             * Both companion queries share this mapping, so their rows convert to FileSubmission
             * in the same way.
             */
            private fun Cursor.toFileSubmissionHelper(): FileSubmission{
               return FileSubmission(
                   folderName = getString(getColumnIndex(COL_FOLDER_NAME)),
                   filePath = getString(getColumnIndex(COL_FILE_PATH)),
                   fileName = getString(getColumnIndex(COL_FILE_NAME)),
                   timeCompleted = getInt(getColumnIndex(COL_TIME_COMPLETED))
               )
            }
        }
    override fun getFieldTypes(): LinkedHashMap<String, String> {
        return linkedMapOf(
            COL_ID to "INTEGER PRIMARY KEY",
            COL_FOLDER_NAME to "TEXT",
            COL_FILE_PATH to "TEXT",
            COL_FILE_NAME to "TEXT",
            COL_TIME_COMPLETED to "INTEGER"
        )
    }

    override fun getTableName(): String {
        return TABLE
    }
    override fun deleteEntriesFromList(context: Context, ids: List<String>) {
        TODO("Not yet implemented")
    }

    /**
     * Works like the companion deletion: it uses the same file_path key and makes one removeEntry
     * call per submission.
     */
    fun deleteEntries(context: Context, fileSubmissions: List<FileSubmission>) {
        for (submission in fileSubmissions) {
            removeEntry(context, TABLE, COL_FILE_PATH, submission.filePath)
        }
    }

    override fun getListOfStoredIDs(context: Context): List<String> {
        return getColumnValues(context, getTableName(), COL_ID)
    }

    /**
     * Upserts with _id as the key column and returns the result of insertOrUpdate unchanged.
     */
    override fun store(context: Context, model: FileSubmission): Long {
        return insertOrUpdate(context, getTableName(), contentValuesOf(
            COL_ID to model.id,
            COL_FOLDER_NAME to model.folderName,
            COL_FILE_PATH to model.filePath,
            COL_FILE_NAME to model.fileName,
            COL_TIME_COMPLETED to model.timeCompleted
        ),COL_ID)
    }
}

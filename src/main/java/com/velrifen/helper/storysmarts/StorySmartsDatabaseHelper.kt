/*
 * Stores weighted links from one content file to another and looks up the file that follows a
 * given one. insertNewStorySmartsEntries clears the table and runs the caller's block in one
 * transaction, where StorySmartsEntryScope adds the rows. findNextFile joins the links to
 * table_content_file, so only files that exist are returned. It reports no match or a link back to
 * the same file with two sentinel values.
 */
package com.velrifen.helper.storysmarts

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

import androidx.core.content.contentValuesOf

import com.velrifen.helper.dbagents.VelriFenDatabaseHelper

class StorySmartsDatabaseHelper(private val context: Context) {

    fun insertNewStorySmartsEntries(block: (StorySmartsEntryScope) -> Unit) {
        val dbHelper = VelriFenDatabaseHelper.getInstance(context)
        val writeableDatabase = dbHelper.writableDatabase
        writeableDatabase.beginTransaction()
        try {
            // The new entries replace the stored ones; ID is no key, so nothing else stops repeats.
            writeableDatabase.delete(TABLE_NAME, null, null)
            block(StorySmartsEntryScope(writeableDatabase))
            // Reached only if the block returns without throwing; otherwise endTransaction rolls
            // back, so the delete is undone and the old entries stay.
            writeableDatabase.setTransactionSuccessful()
        } finally {
            writeableDatabase.endTransaction()
        }
    }

    fun findNextFile(contentId: Long): Long {
        val dbHelper = VelriFenDatabaseHelper.getInstance(context)
        val readableDatabase = dbHelper.readableDatabase
        val nextFile = readableDatabase.rawQuery(
            FIND_NEXT_FILE_QUERY,
            arrayOf(contentId.toString()))
            .use { cursor ->
                if (cursor.moveToNext()) {
                    // Reads only the first row of the ascending weight order, so the lowest weight
                    // wins; for example, links weighted 0.2 and 0.8 pick the 0.2 one.
                    val nextContentId = cursor.getLong(cursor.getColumnIndex(COLUMN_FILE_OUT))
                    //Ensure we don't loop back to ourselves
                    if (nextContentId == contentId) {
                        SAME_FILE_FOUND
                    } else nextContentId
                } else NO_NEXT_FILE
            }
        return nextFile
    }

    class StorySmartsEntryScope(private val writeableDb: SQLiteDatabase) {

        /**
         * Runs inside the caller's transaction; the result of insert is ignored, so a row that
         * fails to insert does not stop the batch.
         */
        fun insertStorySmartsEntry(id: Int, fileIn: Long, fileOut: Long, weight: Float) {
            writeableDb.insert(
                TABLE_NAME, null,
                contentValuesOf(
                    COLUMN_ID to id,
                    COLUMN_FILE_IN to fileIn,
                    COLUMN_FILE_OUT to fileOut,
                    COLUMN_WEIGHT to weight
                )
            )
        }
    }

    companion object {
        const val TABLE_NAME = "StorySmarts"
        private const val COLUMN_ID = "ID"
        private const val COLUMN_FILE_IN = "FILE_IN"
        private const val COLUMN_FILE_OUT = "FILE_OUT"
        private const val COLUMN_WEIGHT = "WEIGHT"

        /**
         * The inner join drops links whose FILE_OUT has no matching content file row; WEIGHT is
         * selected, but only FILE_OUT is read.
         */
        const val FIND_NEXT_FILE_QUERY = "SELECT smarts.$COLUMN_FILE_OUT, smarts.$COLUMN_WEIGHT FROM $TABLE_NAME smarts " +
                "INNER JOIN table_content_file contentFiles ON smarts.$COLUMN_FILE_OUT = contentFiles.${BaseColumns._ID} " +
                "WHERE smarts.$COLUMN_FILE_IN = ? " +
                "ORDER BY smarts.$COLUMN_WEIGHT"

        const val TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                    "$COLUMN_ID INTEGER PRIMARY_KEY," +
                    "$COLUMN_FILE_IN INTEGER," +
                    "$COLUMN_FILE_OUT INTEGER," +
                    "$COLUMN_WEIGHT REAL" +
                    ")"

        const val NO_NEXT_FILE = -1L
        const val SAME_FILE_FOUND = -420L
    }
}

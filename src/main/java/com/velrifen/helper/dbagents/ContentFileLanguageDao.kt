/*
 * Maps rows of the content file language table to ContentFileLanguage models and back, and acts as
 * the sync delegate for that table. Reads use a SQLiteDatabase supplied by the caller. The query
 * builder emits one placeholder per content file ID, the IDs are bound to those placeholders, and
 * the Cursor extension converts each row. Writes, deletes and ID listing pass the table and ID
 * column to the VelriFenDAO helpers, which take a Context rather than a database.
 */
package com.velrifen.helper.dbagents

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import com.velrifen.helper.dbagents.sync.ContentSyncDelegate
import com.velrifen.helper.models.ContentFileLanguage

open class ContentFileLanguageDao : VelriFenDAO(), ContentSyncDelegate<ContentFileLanguage> {
    companion object {
        private const val TABLE = "table_content_file_language"
        private const val COL_ID = "_id"
        private const val COL_CONTENT_FILE_ID = "content_file_id"
        private const val COL_APPLICATION_LANGUAGE_ID = "application_language_id"
    }
    /**
     * Returns every row whose content_file_id is among contentIds, or an empty list when none
     * match. The use block closes the cursor even though the list is returned from inside it.
     */
    fun getTranslationsForIdsWithLocale(database:SQLiteDatabase,contentIds: List<String>, locales: List<String>):List<ContentFileLanguage>{
        val query = createLocaleForeignKeyStatement(contentIds, locales)
        database.rawQuery(query, contentIds.toTypedArray()).use { cursor ->
            val contentFileLanguages: MutableList<ContentFileLanguage> = mutableListOf()
            while(cursor.moveToNext()){
                contentFileLanguages.add(cursor.toContentFileLanguage())
            }
            return contentFileLanguages
        }
    }

    /**
     * Looks each column up by name, so the mapping does not depend on the column order that SELECT
     * * produces.
     */
    private fun Cursor.toContentFileLanguage() =  ContentFileLanguage(
        id = getString(getColumnIndex(COL_ID)),
        contentFileId = getString(getColumnIndex(COL_CONTENT_FILE_ID)),
        applicationLanguageId = getString(getColumnIndex(COL_APPLICATION_LANGUAGE_ID)),
    )

    /**
     * For three content file IDs this yields "... IN (?,?,?)". The placeholder count has to match
     * the argument array that the caller passes to rawQuery.
     */
    private fun createLocaleForeignKeyStatement(contentFileIds: List<String>, languageIds: List<String>):String {
        return "SELECT * FROM $TABLE WHERE ${COL_CONTENT_FILE_ID} IN (${contentFileIds.joinToString(",") { "?" }})"
    }

    override fun getFieldTypes(): LinkedHashMap<String, String> {
        return linkedMapOf<String,String>(
            COL_ID to "INTEGER PRIMARY KEY",
            COL_CONTENT_FILE_ID to "TEXT",
            COL_APPLICATION_LANGUAGE_ID to "TEXT",
        )
    }

    override fun getTableName(): String {
        return TABLE

    }
    override fun deleteEntriesFromList(context: Context, ids: List<String>) {
        removeAllEntriesFromList(context, TABLE, COL_ID, ids)
    }
    override fun getListOfStoredIDs(context: Context): List<String> {
       return getColumnValues(context, TABLE, COL_ID)
    }

    /**
     * Writes all three columns and passes _id to insertOrUpdate as the key column, returning its
     * Long result unchanged.
     */
    override fun store(context: Context, model: ContentFileLanguage): Long {
        return insertOrUpdate(context, TABLE, contentValuesOf(
            COL_ID to model.id,
            COL_CONTENT_FILE_ID to model.contentFileId,
            COL_APPLICATION_LANGUAGE_ID to model.applicationLanguageId
        ),COL_ID)
    }
}

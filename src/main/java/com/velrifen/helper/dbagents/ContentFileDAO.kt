/*
 * Stores content file records in a local SQLite table and reads them back as ContentFile models.
 * Static readers in the companion get the readable database from the VelriFenDatabaseHelper
 * singleton, run a query, and turn each row into a model through contentFileWithCursor. The
 * sync-delegate methods write rows through store, which also sets two "TRUE"/"FALSE" flag columns.
 * getDownloadableItems later reads those flags to build S3Item download jobs. getFieldTypes gives
 * the column set and types that every reader expects to find.
 */
package com.velrifen.helper.dbagents

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import androidx.core.content.contentValuesOf
import com.velrifen.helper.dbagents.sync.ContentSyncDelegate
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.S3Item

/**
 * Content File Database Manager
 */
class ContentFileDAO: VelriFenDAO(), ContentSyncDelegate<ContentFile> {

    companion object {

        /** Table Name Constant*/
        const val TABLE: String = "table_content_file"
        /**
         * Col Name Constants
         */
        const val KEY_ID: String = "_id"
        const val COL_READABLE_NAME: String = "readable_name"
        const val COL_FILE_NAME: String = "file_name"
        const val COL_PRODUCT_PARENT_ID: String = "product_parent_id"
        const val COL_CATEGORIES: String = "categories"
        const val COL_FULL_PATH: String = "full_path"
        const val COL_FILE_TYPE: String = "file_type"
        const val COL_THUMBNAIL: String = "thumbnail"
        const val COL_THUMBNAIL_FILE_NAME: String = "thumbnail_file_name"
        /**
         * Holds the text "TRUE" or "FALSE"; store writes it and getDownloadableItems reads it.
         */
        const val COL_DOES_THUMB_NEED_REFRESH: String = "thumb_need_refresh"
        const val COL_UPDATED: String = "updated"

        const val COL_STATUS: String = "status"
        const val COL_SHARABLE: String = "sharable"
        const val COL_TYPE: String = "type"
        /**
         * Holds "TRUE" or "FALSE" like the thumbnail flag. SQL equality on text is case-sensitive,
         * so writers must use the exact uppercase "TRUE" that getDownloadableItems matches.
         */
        const val COL_NEED_UDPATE: String = "need_update"
        const val COL_APP_ID: String = "app_id"
        const val COL_OPEN_EXTERNAL: String = "open_external"
        const val COL_LINK_PATH: String = "link_path"
        const val COL_UNSEARCHABLE: String = "unsearchable"
        /**User's Activity Data*/
        const val COL_BOOKMARKED: String = "bookmarked"
        /**Trending data*/
        const val COL_APP_TREND_COUNT: String = "application_trend_count"
        const val COL_USER_TREND_COUNT: String = "user_trend_count"
        const val COL_PRIVATE_FILE_USER_ID: String = "private_file_user_id"
        const val COL_PRIVATE_FILE_DELETED: String = "private_file_deleted"
        const val COL_LAST_LAST_ACCESSED: String = "last_accessed"
        const val COL_DATE_CREATED: String = "date_created"

        const val COL_PASSWORD_PROTECTED: String = "password_protected"

        @JvmStatic
        fun fileIds(results: List<ContentFile>): List<String>{

            // Keeps the order of the results, so ids line up with the input list; an empty input
            // gives an empty list.
            val fileIDs: ArrayList<String> = ArrayList()
            results.forEach { contentFile -> fileIDs.add(contentFile.id) }

            return fileIDs

        }
        @JvmStatic
        fun getContentFileForID(context: Context, fileID: String): ContentFile? {
            val dbHelper: VelriFenDatabaseHelper = VelriFenDatabaseHelper.getInstance(context)!!
            val db: SQLiteDatabase = dbHelper.readableDatabase
            var contentFile: ContentFile? = null
            // The helper lookup and the query run before runCatching, so an exception from either
            // reaches the caller instead of becoming null.
            val cursor: Cursor? = db.query(
                TABLE, null, "$KEY_ID=?", arrayOf(
                    fileID
                ), null, null, null
            )

            // Failures while reading the row are swallowed and yield null
            runCatching {
                cursor.use {
                    // On no match, moveToFirst is false and the method returns null.
                    if (it!!.moveToFirst()){
                        contentFile = contentFileWithCursor(it)
                    }
                }
            }

            return contentFile
        }
        /**
         * Returns up to limit rows ordered by "updated" descending. The limit is applied to the
         * query.
         */
        @JvmStatic
        fun getContentFilesByLastUpdated(context: Context, limit: Int): List<ContentFile> {
            var cursor: Cursor? = null
            val files: ArrayList<ContentFile> = ArrayList()
            try {
                val dbHelper: VelriFenDatabaseHelper = VelriFenDatabaseHelper.getInstance(context)!!
                val db: SQLiteDatabase = dbHelper.readableDatabase
                // The updated column is declared TEXT, so the order is text order: as text "9"
                // sorts after "10" and comes first here. A negative limit means no upper bound in
                // SQLite, and a limit of 0 returns no rows.
                cursor = db.query(
                    TABLE, null, "$KEY_ID NOT NULL ", null, null, null,
                    "$COL_UPDATED DESC", limit.toString()
                )
                // Any exception part way through is caught below, so the caller gets the rows read
                // before it rather than an error.
                while (cursor!!.moveToNext()) {
                    files.add(contentFileWithCursor(cursor))
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            } finally {


                if (cursor != null && !cursor.isClosed()) {
                    cursor.close()
                }



            }

            return files

        }
        @JvmStatic
        fun getContentFileForIDs(context: Context, fileIDs: List<String>): List<ContentFile> {
            var cursor: Cursor? = null
            var files: ArrayList<ContentFile> = ArrayList()
            try {
                val dbHelper: VelriFenDatabaseHelper = VelriFenDatabaseHelper.getInstance(context)!!
                // Each id is quoted and escaped as a SQL literal because the IN list is built as
                // text and not bound. For example, ["3","7"] becomes "_id IN ('3','7')". Rows come
                // back in table order, not input order, and a repeated id still matches its row
                // only once.
                val ids: String = TextUtils.join(",", fileIDs.map { DatabaseUtils.sqlEscapeString(it) })
                val db: SQLiteDatabase = dbHelper.readableDatabase
                cursor = db.query(
                    TABLE, null, "_id IN ($ids)", null,
                    null, null, null
                )
                while (cursor!!.moveToNext()) {
                    files.add(contentFileWithCursor(cursor))
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close()
                }
            }

            return files
        }

        /**
         * Reads every column by name, so the cursor must come from a query with a null projection.
         * A missing column gives index -1, and getString(-1) throws. The first three values are
         * typed non-null, so a NULL in thumbnail_file_name, app_id or open_external throws here.
         */
        fun contentFileWithCursor(cursor: Cursor): ContentFile {
            val thumbnailFileName: String =
                cursor.getString(cursor.getColumnIndex(COL_THUMBNAIL_FILE_NAME))

            val applicationId: String = cursor.getString(cursor.getColumnIndex(COL_APP_ID))

            val openExternal: String =
                cursor.getString(cursor.getColumnIndex(COL_OPEN_EXTERNAL))

            val readableName: String? =
                cursor.getString(cursor.getColumnIndex(COL_READABLE_NAME))

            val fileName: String? =
                cursor.getString(cursor.getColumnIndex(COL_FILE_NAME))

            val productParentID: String? =
                cursor.getString(cursor.getColumnIndex(COL_PRODUCT_PARENT_ID))

            val fullPath: String? =
                cursor.getString(cursor.getColumnIndex(COL_FULL_PATH))

            val thumbnail: String? =
                cursor.getString(cursor.getColumnIndex(COL_THUMBNAIL))

            val updated: String? =
                cursor.getString(cursor.getColumnIndex(COL_UPDATED))

            val status: String? =
                cursor.getString(cursor.getColumnIndex(COL_STATUS))

            val sharable: String? =
                cursor.getString(cursor.getColumnIndex(COL_SHARABLE))

            val fileType: String? =
                cursor.getString(cursor.getColumnIndex(COL_FILE_TYPE))

            val unsearchable: String? =
                cursor.getString(cursor.getColumnIndex(COL_UNSEARCHABLE))

            val categories: String? =
                cursor.getString(cursor.getColumnIndex(COL_CATEGORIES))

            val type: String? =
                cursor.getString(cursor.getColumnIndex(COL_TYPE))

            val linkPath: String? =
                cursor.getString(cursor.getColumnIndex(COL_LINK_PATH))

            // Kotlin toBoolean ignores case, so the stored "TRUE" or "true" both read as true, and
            // any other text reads as false.
            val isBookmarked: Boolean = cursor.getString(cursor.getColumnIndex(COL_BOOKMARKED)).toBoolean()
            val appTrendCount: Int = cursor.getInt(cursor.getColumnIndex(COL_APP_TREND_COUNT))
            val userTrendCount: Int = cursor.getInt(cursor.getColumnIndex(COL_USER_TREND_COUNT))

            val dateCreated: Long = cursor.getLong(cursor.getColumnIndex(COL_DATE_CREATED))

            val privateFileUserID: String? = cursor.getString(cursor.getColumnIndex(COL_PRIVATE_FILE_USER_ID))

            val dbPasswordProtected: String? = cursor.getString(cursor.getColumnIndex(COL_PASSWORD_PROTECTED))

            // store writes this column as Boolean.toString(), and a NULL here reads as false.
            val passwordProtected: Boolean = dbPasswordProtected?.toBoolean() ?: false

            val dbPrivateFileDeleted: String? = cursor.getString(cursor.getColumnIndex(COL_PRIVATE_FILE_DELETED))

            val privateFileDeleted: Boolean = dbPrivateFileDeleted?.toBoolean() ?: false

            val lastAccessed: Long = cursor.getLong(cursor.getColumnIndex(COL_LAST_LAST_ACCESSED))

            val contentFile = ContentFile(
                thumbnailFileName, applicationId, openExternal, readableName, fileName, productParentID,
                fullPath, thumbnail, updated, status, sharable, fileType, unsearchable, categories, type,
                linkPath, isBookmarked, appTrendCount, userTrendCount, dateCreated, privateFileUserID,
                passwordProtected, privateFileDeleted, lastAccessed)

            // The constructor takes no id, so it is set after construction from the _id column.
            contentFile.id = cursor.getString(cursor.getColumnIndex(KEY_ID))

            return contentFile


        }
        @JvmStatic
        fun getContentFileWithQuery(
            context: Context, query: String,
            term: String
        ): List<ContentFile>{
            var cursor: Cursor? = null
            var files: ArrayList<ContentFile> = ArrayList()
            try {
                val dbHelper: VelriFenDatabaseHelper = VelriFenDatabaseHelper.getInstance(context)!!
                val db: SQLiteDatabase = dbHelper.readableDatabase
                // The selection is used as given, and term is bound to its single "?" placeholder.
                // A different placeholder count makes the bind throw, which is caught, and an
                // empty list comes back.
                cursor = db.query(
                    TABLE, null, query, arrayOf(term), null,
                    null, null, null
                )
                while (cursor!!.moveToNext()) {
                    files.add(contentFileWithCursor(cursor))
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close()
                }
            }

            return files

        }

        @JvmStatic
        fun getDownloadableItems(context: Context): List<S3Item> {

            var cursor: Cursor? = null
            var itemsToDownload: ArrayList<S3Item>? = null
            try {
                val dbHelper: VelriFenDatabaseHelper = VelriFenDatabaseHelper.getInstance(context)!!
                val db: SQLiteDatabase = dbHelper.readableDatabase
                itemsToDownload = ArrayList()
                // First pass: rows whose thumbnail flag is "TRUE". The projection order fixes the
                // indexes used below: 0 is id, 1 is thumbnail path, 2 is updated.
                cursor = db.query(
                    TABLE, arrayOf(KEY_ID, COL_THUMBNAIL, COL_UPDATED),
                    "$COL_DOES_THUMB_NEED_REFRESH=?", arrayOf("TRUE"), null,
                    null, null, null
                )
                // The count check guards the do-while, which would otherwise read from a cursor
                // with no rows.
                if (cursor!!.getCount() > 0) {
                    cursor.moveToFirst()
                    do {
                        // Only paths that are non-null, non-empty and have more than three entries
                        // from S3Item.getSlashIndices become items; other flagged rows are
                        // skipped.
                        if (cursor.getString(1) != null) {
                            if (!cursor.getString(1).isEmpty() &&
                                S3Item.getSlashIndices(cursor.getString(1)).size > 3
                            ) itemsToDownload.add(
                                S3Item(
                                    TABLE, cursor.getString(0),
                                    cursor.getString(1), KEY_ID,
                                    COL_DOES_THUMB_NEED_REFRESH, cursor.getLong(2)
                                )
                            )
                        }
                    } while (cursor.moveToNext())
                } else {
                    Log.d("Cursor did not match", " condition")
                }
                // The first cursor is closed before the variable is reused, because the finally
                // block only sees the second one.
                cursor.close()
                // Second pass: rows whose need_update flag is "TRUE" and whose full_path is not
                // ''. A NULL full_path makes the condition NULL, so such rows are left out, and
                // getString(1) needs no null check below. A row with both flags set gives two
                // items.
                cursor = db.query(
                    TABLE, arrayOf(
                        KEY_ID,
                        COL_FULL_PATH,
                        COL_UPDATED,
                        COL_PRODUCT_PARENT_ID
                    ),
                    "$COL_NEED_UDPATE=? AND NOT $COL_FULL_PATH = ''",
                    arrayOf("TRUE"),
                    null,
                    null,
                    null,
                    null
                )
                if (cursor!!.getCount() > 0) {
                    Log.d("Cursor file has", cursor.getCount().toString() + " rows")
                    cursor.moveToFirst()
                    do {
                        // Each item records the flag column it came from (need_update here,
                        // thumb_need_refresh in the first pass) along with the row id and its
                        // updated value read as a long.
                        if (S3Item.getSlashIndices(cursor.getString(1)).size > 3) {
                            itemsToDownload.add(
                                S3Item(TABLE, cursor.getString(0), cursor.getString(1), KEY_ID,
                                    COL_NEED_UDPATE, cursor.getLong(2)
                                )
                            )
                        }
                    } while (cursor.moveToNext())
                } else {
                    Log.d("Cursor did not match", " condition")
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close()
                }
            }

            // The list is null only if the helper or database failed before it was created; an
            // error after that returns the items gathered so far.
            return itemsToDownload ?: arrayListOf()

        }

    }


    /**
     * Maps the model to column values, sets the two refresh flags, and then updates the existing
     * row or inserts a new one, returning what the inherited update or insert returns. The
     * bookmark, trend-count, private-deleted and last-accessed columns are never put here.
     */
    override fun store(context: Context, model: ContentFile): Long {

        //Map the content file to a content value structure
        val values: ContentValues = contentValuesOf()
            .apply {
                put(KEY_ID, model.id)
                put(COL_READABLE_NAME, model.readableName)
                put(COL_FILE_NAME, model.fileName)
                put(COL_PRODUCT_PARENT_ID, model.productParentIDs)
                put(COL_CATEGORIES, model.categories)
                put(COL_FULL_PATH, model.fullPath)
                put(COL_UPDATED, model.updated)
                put(COL_FILE_TYPE, model.fileType)
                put(COL_THUMBNAIL, model.thumbnail)
                put(COL_THUMBNAIL_FILE_NAME, model.thumbnailFileName)
                put(COL_STATUS, model.status)
                put(COL_SHARABLE, model.sharable)
                put(COL_TYPE, model.type)
                put(COL_APP_ID, model.applicationId)
                put(COL_OPEN_EXTERNAL, model.openExternal)
                put(COL_LINK_PATH, model.linkPath)
                put(COL_UNSEARCHABLE, model.unsearchable)
                put(COL_PRIVATE_FILE_USER_ID, model.privateFileUserId)
                put(COL_DATE_CREATED, model.dateCreated)
                put(COL_PASSWORD_PROTECTED, model.passwordProtected.toString())
            }

        // A non-empty full path marks the asset for download; for example, "" or null gives
        // "FALSE".
        if (!model.fullPath.isNullOrEmpty()) {
            values.put(COL_NEED_UDPATE, "TRUE")
        } else {
            values.put(COL_NEED_UDPATE, "FALSE")
        }

        // Same rule for the thumbnail: any non-empty thumbnail value sets the refresh flag to
        // "TRUE".
        if (!model.thumbnail.isNullOrEmpty()) {
            values.put(COL_DOES_THUMB_NEED_REFRESH, "TRUE")
        } else {
            values.put(COL_DOES_THUMB_NEED_REFRESH, "FALSE")
        }
        // When the model has no file type, the model's extension is stored in that column instead,
        // replacing the null put above.
        if (model.fileType == null) {
            values.put(COL_FILE_TYPE, model.extension)
        }

        return if (isEntryAlreadyExist(context, TABLE, KEY_ID, model.id)) {
            // The id is the lookup key of the update, so it is taken out of the values rather than
            // written again.
            values.remove(KEY_ID)
            //Check if the current file needs thumbnail and asset refresh
            val fileUpdated: Long = updatedTimeOf(getValueFor(
                context, TABLE, KEY_ID,
                model.id, COL_UPDATED
            ))
            // An unchanged "updated" value keeps whatever refresh flags the row already has, so an
            // earlier pending download is not cleared. A changed value sets both flags again from
            // the incoming model. A missing or empty value counts as 0.
            if (updatedTimeOf(model.updated) == fileUpdated) {
                values.remove(COL_DOES_THUMB_NEED_REFRESH)
                values.remove(COL_NEED_UDPATE)
            }
            // Because store only puts the columns listed above, the bookmark and trend columns are
            // not among the values sent.
            update(context, TABLE, values, KEY_ID, model.id)
        }else {
            insert(context, TABLE, values)
        }

    }

    /**
     * Returns every stored _id through the inherited column reader, for the sync code to compare
     * against.
     */
    override fun getListOfStoredIDs(context: Context): List<String> {
        return getColumnValues(context, TABLE, KEY_ID)
    }

    /**
     * Removes the rows whose _id is in ids, using the inherited helper with this table and key.
     */
    override fun deleteEntriesFromList(context: Context, ids: List<String>) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, ids)
    }

    /**
     * The map keeps insertion order. Its keys must match the names that contentFileWithCursor
     * reads, or reads fail at getColumnIndex. _id is INTEGER PRIMARY KEY, so it is SQLite's rowid
     * and the string ids stored there must be integer text.
     */
    override fun getFieldTypes(): LinkedHashMap<String, String> {
        val fieldTypes: LinkedHashMap<String, String> = linkedMapOf(
            KEY_ID to "INTEGER PRIMARY KEY",
            COL_READABLE_NAME to "TEXT",
            COL_FILE_NAME to "TEXT",
            COL_PRODUCT_PARENT_ID to "TEXT",
            COL_CATEGORIES to "TEXT",
            COL_FULL_PATH to "TEXT",
            COL_FILE_TYPE to "TEXT",
            COL_THUMBNAIL to "TEXT",
            COL_THUMBNAIL_FILE_NAME to "TEXT",
            COL_DOES_THUMB_NEED_REFRESH to "TEXT",
            COL_UPDATED to "TEXT",
            COL_STATUS to "TEXT",
            COL_SHARABLE to "TEXT",
            COL_TYPE to "TEXT",
            COL_NEED_UDPATE to "TEXT",
            COL_APP_ID to "TEXT",
            COL_OPEN_EXTERNAL to "TEXT",
            COL_LINK_PATH to "TEXT",
            COL_UNSEARCHABLE to "TEXT",
            COL_BOOKMARKED to "TEXT",
            COL_APP_TREND_COUNT to "INTEGER",
            COL_USER_TREND_COUNT to "INTEGER",
            COL_PRIVATE_FILE_USER_ID to "TEXT",
            COL_PRIVATE_FILE_DELETED to "TEXT",
            COL_LAST_LAST_ACCESSED to "INTEGER",
            COL_DATE_CREATED to "INTEGER",
            COL_PASSWORD_PROTECTED to "TEXT"
        )

        return fieldTypes

    }

    /**
     * Gives the inherited VelriFenDAO code the same table name that the companion queries use.
     */
    override fun getTableName(): String {
        return TABLE
    }

}

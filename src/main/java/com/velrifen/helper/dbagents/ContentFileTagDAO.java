/*
 * Maintains the link table between content files and tags and looks it up in both directions.
 * store writes one link through the base insertOrUpdate keyed on the id. The sync contract's id
 * listing and bulk deletion delegate to the shared base helpers. Each lookup queries one column
 * and returns the other column's values without removing duplicates.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.ContentFileTag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContentFileTagDAO extends VelriFenDAO implements ContentSyncDelegate<ContentFileTag> {

    public static final String TABLE = "table_content_file_tag";

    public static final String KEY_ID = "_id";
    public static final String COL_CONTENT_ID = "content_id";
    public static final String COL_TAG_ID = "tag_id";

    /**
     * Maps each column name to its SQLite type, in put order: the INTEGER PRIMARY KEY id, then the
     * content id and tag id as TEXT.
     */
    public LinkedHashMap<String, String> fieldTypes;

    public ContentFileTagDAO() {
        fieldTypes = new LinkedHashMap<>();
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_CONTENT_ID, "TEXT");
        fieldTypes.put(COL_TAG_ID, "TEXT");
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public long store(Context context, ContentFileTag object) {
        // Only the id, content file id and tag id are stored; insertOrUpdate decides on KEY_ID
        // whether the row is new.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, object.getId());
        values.put(COL_CONTENT_ID, object.getContentFileId());

        values.put(COL_TAG_ID, object.getTagId());
        long rowId = insertOrUpdate(context, TABLE, values, KEY_ID);

        return rowId;
    }

    @Override
    public List<String> getListOfStoredIDs(Context context) {
        return VelriFenDAO.getColumnValues(context, TABLE, KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> idsToDelete) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idsToDelete);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    /**
     * Returns the tag ids linked to one content file, one entry per row, so a tag linked twice
     * appears twice. The list exists before the try, so a failed query gives an empty list, never
     * null.
     */
    public static List<String> getTagsForFileID(Context context, String fileID) {
        List<String> tagsForUser = new ArrayList<>();

        SQLiteDatabase database;
        Cursor cursor = null;

        try {
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            cursor = database.query(TABLE, new String[]{COL_TAG_ID},
                    COL_CONTENT_ID + "=?", new String[]{fileID}, null, null, null);

            if (cursor.moveToFirst()) {

                do {

                    String tagId = cursor.getString(cursor.getColumnIndex(COL_TAG_ID));
                    tagsForUser.add(tagId);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tagsForUser;
    }

    /**
     * Reverse lookup: returns the content file ids that carry the given tag. Duplicates and
     * failures are handled as in getTagsForFileID.
     */
    public static List<String> getFileIDsForTagID(Context context, String tagId) {
        List<String> fileIDs = new ArrayList<>();

        SQLiteDatabase database;
        Cursor cursor = null;

        try {
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            cursor = database.query(TABLE, new String[]{COL_CONTENT_ID},
                    COL_TAG_ID + "=?", new String[]{tagId}, null, null, null);

            if (cursor.moveToFirst()) {

                do {

                    String contentId = cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID));
                    fileIDs.add(contentId);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return fileIDs;
    }

    public static void testData(Context context) {
        List<String> tagsForUser = new ArrayList<>();

        SQLiteDatabase database;
        Cursor cursor = null;

        try {
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            cursor = database.query(TABLE, new String[]{KEY_ID, COL_TAG_ID, COL_CONTENT_ID},
                    null, null, null, null, null);

            if (cursor.moveToFirst()) {

                do {

                    String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
                    String tagId = cursor.getString(cursor.getColumnIndex(COL_TAG_ID));
                    String contentID = cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID));
                    tagsForUser.add(tagId);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

}

/*
 * Maps Tag objects to and from one SQLite table through the helpers inherited from VelriFenDAO.
 * Reads go through getTagsForIDs, which fetches the listed ids or, given an empty list, every row,
 * and then drops rows flagged hidden unless the caller asks for them. Writes go through store,
 * which inserts new tags as ticked and updates existing ones without touching their ticked value,
 * while updateTickStatus changes only that one column. The sync overrides expose the table name,
 * its column types and its stored ids, and delete rows by id.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Tag;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TagDAO extends VelriFenDAO implements ContentSyncDelegate<Tag> {

    public static final String TABLE = "table_tag";

    public static final String KEY_ID = "_id";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_GROUP_ID = "group_id";
    public static final String COL_NAME = "name";
    public static final String COL_HIDDEN_FROM_MENU = "is_hidden";
    public static final String COL_UPDATED = "tag_updated";
    public static final String COL_TICKED = "tag_ticked";

    /**
     * Column name to SQL type, filled in the constructor; LinkedHashMap keeps insertion order, so
     * getFieldTypes hands the columns back with the primary key first.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();

    public TagDAO() {
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_APP_ID, "TEXT");
        fieldTypes.put(COL_GROUP_ID, "TEXT");
        fieldTypes.put(COL_NAME, "TEXT");
        fieldTypes.put(COL_HIDDEN_FROM_MENU, "TEXT");
        fieldTypes.put(COL_UPDATED, "TEXT");
        fieldTypes.put(COL_TICKED, "TEXT");
    }

    /**
     * Writes only the ticked column of the row whose id matches tagId; ContentValues holds the
     * boolean, which SQLite stores as 1 or 0.
     */
    public static void updateTickStatus(Context context, String tagId, boolean tickStatus) {
        ContentValues cv = new ContentValues();
        cv.put(COL_TICKED, tickStatus);
        update(context, TABLE, cv, KEY_ID, tagId);
    }

    /**
     * An empty id list makes getTagsForIDs query with no WHERE clause, so this returns every tag
     * whose hidden flag reads as false.
     */
    public static List<Tag> getAllVisibleTags(Context context) {
        List<String> tagIDs = new ArrayList<>();
        return getVisibleTagsForIDs(context, tagIDs);
    }

    public static List<Tag> getVisibleTagsForIDs(Context context, List<String> tagIDs) {
        return getTagsForIDs(context, tagIDs, false);
    }

    /**
     * Returns an empty list when no row matches. If the query or a row read throws, the exception
     * is printed and the tags collected so far are returned, so the result is never null. The
     * cursor is closed in finally on both paths.
     */
    public static List<Tag> getTagsForIDs(Context context, List<String> tagIDs, Boolean getHiddenTags) {
        List<Tag> tags = null;
        Cursor cursor = null;

        try {
            tags = new ArrayList<Tag>();

            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();

            String[] columns = new String[]{KEY_ID, COL_APP_ID, COL_GROUP_ID, COL_HIDDEN_FROM_MENU, COL_NAME, COL_TICKED, COL_UPDATED };

            // A non-empty list is turned into a selection and its arguments by WhereClause on the
            // id column; an empty list means no filter at all, not no rows.
            if (tagIDs.size() > 0) {
                WhereClause whereClause = new WhereClause(KEY_ID, "=", tagIDs);
                cursor = db.query(TABLE, columns, whereClause.getPrefix(), whereClause.getCondValues(), null, null, null);
            } else {
                cursor = db.query(TABLE, columns, null, null, null, null, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    String tagID = cursor.getString(cursor.getColumnIndex(KEY_ID));
                    String appId = cursor.getString(cursor.getColumnIndex(COL_APP_ID));
                    String groupId = cursor.getString(cursor.getColumnIndex(COL_GROUP_ID));
                    String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
                    String hiddenFromMenu = cursor.getString(cursor.getColumnIndex(COL_HIDDEN_FROM_MENU));
                    String tickedStatus = cursor.getString(cursor.getColumnIndex(COL_TICKED));
                    String updated = cursor.getString(cursor.getColumnIndex(COL_UPDATED));

                    // add tag if tag is not hidden from menu, or if hidden tags are requested
                    if (HelperUtil.getBooleanFromString(hiddenFromMenu) == false  ||  getHiddenTags == true) {
                        // The hidden value is passed on as the raw stored string, while the ticked
                        // value is first converted to a boolean.
                        tags.add(new Tag(tagID, appId, groupId, name, hiddenFromMenu, updated, HelperUtil.getBooleanFromString(tickedStatus)));
                    }

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tags;
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public long store(Context context, Tag tag) {

        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, tag.getId());
        cv.put(COL_APP_ID, tag.getApplicationId());
        cv.put(COL_GROUP_ID, tag.getGroupId());
        cv.put(COL_UPDATED, tag.getUpdated());
        cv.put(COL_NAME, tag.getName());
        cv.put(COL_HIDDEN_FROM_MENU, tag.getHiddenFromMenu());
        cv.put(COL_UPDATED, tag.getUpdated());

        // New rows start ticked; for an existing row this value is removed again before the
        // update.
        cv.put(COL_TICKED, 1);



        // if tag already exists, update
        long returnValue;
        if (isEntryAlreadyExist(context, TABLE, KEY_ID, tag.getId())) {
            cv.remove(KEY_ID);                // the ticked field is removed so that an update keeps the stored ticked status
            cv.remove(COL_TICKED);

            returnValue = update(context, TABLE, cv, KEY_ID, tag.getId());

        } else {
            returnValue = insert(context, TABLE, cv);
        }

        // Only a zero result is logged as a failure; whatever the helper returned goes back to the
        // caller unchanged.
        if (returnValue != 0) {
            Log.d("TAG", "tag store success");
        } else {
            Log.d("TAG", "tag store failed");
        }

        return returnValue;
    }

    @Override
    public List<String> getListOfStoredIDs(Context context) {
        return getColumnValues(context, TABLE, KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> keyValues) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, keyValues);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }
}

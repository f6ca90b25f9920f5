/*
 * Maps TagGroup objects to and from their own SQLite table using the helpers inherited from
 * VelriFenDAO. getTagGroupForID reads one group by id, and store inserts a new group or updates
 * the existing row with the same id. The remaining overrides give the sync code the table name,
 * the column types and the stored ids, and delete rows by id. There is no ticked column here, so
 * an update rewrites every field except the id.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.TagGroup;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TagGroupDAO extends VelriFenDAO implements ContentSyncDelegate<TagGroup> {

    public static final String TABLE = "table_tag_group";

    public static final String KEY_ID = "_id";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_NAME = "name";
    public static final String COL_HIDDEN_FROM_MENU = "is_hidden";
    public static final String COL_UPDATED = "updated";

    /**
     * Column name to SQL type in insertion order, primary key first; getFieldTypes returns this
     * same map instance each time.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();

    public TagGroupDAO() {
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_APP_ID, "TEXT");
        fieldTypes.put(COL_NAME, "TEXT");
        fieldTypes.put(COL_HIDDEN_FROM_MENU, "TEXT");
        fieldTypes.put(COL_UPDATED, "TEXT");
    }

    /**
     * Returns null when no row has this id or when the query throws; the exception is printed
     * rather than passed on, and the cursor is closed in finally either way.
     */
    public static TagGroup getTagGroupForID(Context context, String tagGroupID) {
        Cursor cursor = null;

        TagGroup tagGroup = null;

        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();

            //projection
            String[] projection = {KEY_ID, COL_APP_ID, COL_NAME, COL_HIDDEN_FROM_MENU, COL_UPDATED};

            // where syntax
            String whereSyntax = KEY_ID + "=?";

            // where params
            String[] whereParams = {tagGroupID};

            // The id is bound as the argument for the single placeholder, so it is matched as a
            // value rather than spliced into the SQL text.
            cursor = db.query(TABLE, projection, whereSyntax, whereParams, null, null, null);

            // Only the first row is read; the id column is declared INTEGER PRIMARY KEY in
            // fieldTypes, so at most one row is expected.
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
                String appId = cursor.getString(cursor.getColumnIndex(COL_APP_ID));
                String isHidden = cursor.getString(cursor.getColumnIndex(COL_HIDDEN_FROM_MENU));
                String updated = cursor.getString(cursor.getColumnIndex(COL_UPDATED));
                String name = cursor.getString(cursor.getColumnIndex(COL_NAME));

                // store() writes the Boolean as 1/0, so "1" (or "true") reads as hidden; null gives
                // false. The tag list starts empty and is not loaded here.
                tagGroup = new TagGroup(id, appId, name, HelperUtil.getBooleanFromString(isHidden), updated, new ArrayList<>());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tagGroup;
    }


    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public long store(Context context, TagGroup tagGroup) {
        // store data
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, tagGroup.getId());
        cv.put(COL_APP_ID, tagGroup.getApplicationId());
        cv.put(COL_UPDATED, tagGroup.getUpdated());
        cv.put(COL_NAME, tagGroup.getName());
        cv.put(COL_HIDDEN_FROM_MENU, tagGroup.getHiddenFromMenu());
        cv.put(COL_UPDATED, tagGroup.getUpdated());

        // if tagGroup already exists, update
        long returnValue;
        if (isEntryAlreadyExist(context, TABLE, KEY_ID, tagGroup.getId())) {
            // The id is dropped from the values so the update changes the other columns of the
            // matched row and never its key.
            cv.remove(KEY_ID);
            returnValue = update(context, TABLE, cv, KEY_ID, tagGroup.getId());

        } else {
            returnValue = insert(context, TABLE, cv);
        }

        // A zero result is logged; the value is returned either way, so callers decide what
        // failure means.
        if (returnValue == 0) {
            Log.d("TAG", "tagGroup store failed");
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

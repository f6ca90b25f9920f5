/*
 * Stores hierarchy items in SQLite along with a per-row text flag marking whether the item's image
 * should be downloaded. store sets the flag from whether an image URL is present. For an existing
 * row whose updated stamp is unchanged, though, it keeps the flag already stored.
 * getDownloadableItems turns flagged rows into S3Item jobs that carry the table, key and flag
 * column names. getHierarchyByID reads one item, and the ContentSyncDelegate methods list and
 * prune rows by id.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Hierarchy;
import com.velrifen.helper.utilities.S3Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HierarchyDAO extends VelriFenDAO implements ContentSyncDelegate<Hierarchy> {

    public static final String TABLE = "table_hierarchy";
    public static final String KEY_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_IMAGE_URL = "image_url";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_UPDATED = "updated";

    /**
     * Holds the literal strings "TRUE" or "FALSE"; getDownloadableItems matches 'TRUE' exactly.
     */
    public static final String COL_DOES_IMAGE_NEED_REFRESH = "image_need_refresh";

    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();

    public HierarchyDAO() {
        super();

        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_NAME, "TEXT");
        fieldTypes.put(COL_IMAGE_URL, "TEXT");
        fieldTypes.put(COL_APP_ID, "TEXT");
        fieldTypes.put(COL_UPDATED, "TEXT");
        fieldTypes.put(COL_DOES_IMAGE_NEED_REFRESH, "TEXT");


    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public long store(Context context, Hierarchy item) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, item.getId());
        cv.put(COL_NAME, item.getName());
        cv.put(COL_IMAGE_URL, item.getImageUrl());
        cv.put(COL_APP_ID, item.getApplicationId());
        cv.put(COL_UPDATED, item.getUpdated());

        // A null or empty URL gives "FALSE", so items without an image are never queued.
        if (item.getImageUrl() != null && item.getImageUrl().length()!= 0) {
            cv.put(COL_DOES_IMAGE_NEED_REFRESH, "TRUE");
        } else {
            cv.put(COL_DOES_IMAGE_NEED_REFRESH, "FALSE");
        }


        // Checks for the row and updates it directly, rather than using insertOrUpdate, so the
        // flag can be dropped from the values before the update.
        boolean exists = isEntryAlreadyExist(context, TABLE, KEY_ID, item.getId());

        if(exists){
            // The id is only the WHERE key for the update, so it is taken out of the new values.
            cv.remove(KEY_ID);

            // Both stamps go through updatedTimeOf before comparing. A stored stamp of 5 with an
            // incoming 5 keeps the old flag, while an incoming 6 resets it from the URL.
            long lastUpdated = updatedTimeOf(getValueFor(context, TABLE, KEY_ID, item.getId(), COL_UPDATED));
            long itemUpdated = updatedTimeOf(item.getUpdated());

            // unchanged timestamp: keep the stored refresh flag
            if (itemUpdated == lastUpdated){
                cv.remove(COL_DOES_IMAGE_NEED_REFRESH);
            }

            return update(context, TABLE, cv ,KEY_ID, item.getId());
        } else {
            return insert(context, TABLE, cv);
        }
    }

    /**
     * Returns null only if opening the database throws. Otherwise it returns a list, possibly
     * empty, that holds the rows processed before any later exception.
     */
    public static List<S3Item> getDownloadableItems(Context context){
        Cursor cursor = null;
        List<S3Item> toDownlaodItems = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).
                    getReadableDatabase();
            toDownlaodItems = new ArrayList<>();
            // Result columns are read by position: 0 is the id, 1 is the image URL and 2 is the
            // updated value.
            String query = "SELECT " + KEY_ID + ", " + COL_IMAGE_URL + ", " + COL_UPDATED + " FROM " + TABLE + " WHERE " + COL_DOES_IMAGE_NEED_REFRESH + " = 'TRUE'";

            cursor = db.rawQuery(query, null);



            if(cursor != null) {

                if (cursor.moveToFirst()){

                    do {
                        List<Integer> slashIndices = S3Item.getSlashIndices(cursor.getString(1));
                        // Only URLs for which S3Item.getSlashIndices yields more than three
                        // entries are queued. Flagged rows that fail this test stay flagged and
                        // are skipped again on every call.
                        if (slashIndices.size() > 3) {
                            // Passes the table, key column and flag column names along with the
                            // row values, so the S3Item holds what is needed to address this row's
                            // flag.
                            S3Item toDownloadItem = new S3Item(TABLE, cursor.getString(0), cursor.getString(1), KEY_ID, COL_DOES_IMAGE_NEED_REFRESH, cursor.getLong(2));
                            toDownlaodItems.add(toDownloadItem);
                        }
                    } while (cursor.moveToNext());

                }

            } else {
                Log.d("Cursor did not match"," condition");
            }



        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }


        return toDownlaodItems;
    }

    /**
     * Returns null when no row matches or the query throws. The updated and refresh-flag columns
     * are not read, so the returned item carries only id, name, image URL and application id.
     */
    public static Hierarchy getHierarchyByID(Context context, String id) {
        String[] columns = new String[] {KEY_ID, COL_NAME, COL_IMAGE_URL, COL_APP_ID};
        String selection = KEY_ID + "=?";
        String[] selectionArgs = new String[] {id};
        Cursor cursor = null;
        Hierarchy hierarchyItem = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).
                    getReadableDatabase();

            cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                hierarchyItem = new Hierarchy();

                hierarchyItem.setId(cursor.getString(0));
                hierarchyItem.setName(cursor.getString(1));
                hierarchyItem.setImageUrl(cursor.getString(2));
                hierarchyItem.setApplicationId(cursor.getString(3));
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return hierarchyItem;
    }



    @Override
    public List<String> getListOfStoredIDs(Context context) {
        return getColumnValues(context, TABLE, KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> idsToDelete) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idsToDelete);
    }
}

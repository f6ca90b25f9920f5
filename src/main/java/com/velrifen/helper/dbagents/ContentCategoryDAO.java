/*
 * Stores content categories in an SQLite table and reads them back. store turns a category into
 * column values and sets a thumbnail refresh flag when a thumbnail path is present. It then
 * updates the row with the same id or inserts a new one; on update the stored flag is kept when
 * the updated time has not changed. getDownloadableItems later picks flagged rows whose thumbnail
 * path passes a slash check and wraps them as S3Item objects, while the two lookups rebuild one
 * category by id or by name.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.ContentCategory;
import com.velrifen.helper.utilities.S3Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContentCategoryDAO extends VelriFenDAO implements ContentSyncDelegate<ContentCategory> {

    public static final String TABLE = "table_content_category";

    public static final String KEY_ID = "_id";
    public static final String COL_DOES_THUMB_NEED_REFRESH = "thumb_need_refresh";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_CATEGORY_DESC = "desc";
    public static final String COL_CATEGORY_NAME = "name";
    public static final String COL_CATEGORY_THUMB = "thumb";
    public static final String COL_TYPE = "type";
    public static final String COL_UPDATED = "updated";
    public static final String COL_ORDER = "_order";

    /**
     * Maps each column name to its SQLite type declaration. LinkedHashMap keeps the columns in the
     * order they are put: the id is INTEGER PRIMARY KEY and every other column, including updated
     * and order, is TEXT.
     */
    public LinkedHashMap<String, String> fieldTypes;

    public ContentCategoryDAO() {
        fieldTypes = new LinkedHashMap<>();
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_CATEGORY_NAME, "TEXT");
        fieldTypes.put(COL_CATEGORY_DESC, "TEXT");
        fieldTypes.put(COL_CATEGORY_THUMB, "TEXT");
        fieldTypes.put(COL_DOES_THUMB_NEED_REFRESH, "TEXT");
        fieldTypes.put(COL_UPDATED, "TEXT");
        fieldTypes.put(COL_TYPE, "TEXT");
        fieldTypes.put(COL_APP_ID, "TEXT");
        fieldTypes.put(COL_ORDER, "TEXT");
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public long store(Context context, ContentCategory object) {
        long rowID;

        ContentValues values = new ContentValues();
        values.put(KEY_ID, object.getId());
        values.put(COL_CATEGORY_NAME, object.getCategoryName());
        values.put(COL_CATEGORY_DESC, object.getCategoryDescription());
        values.put(COL_CATEGORY_THUMB, object.getCategoryThumb());
        values.put(COL_UPDATED, object.getUpdated());
        values.put(COL_TYPE, object.getType());
        values.put(COL_APP_ID, object.getApplicationId());
        values.put(COL_ORDER, object.getOrder());

        // The flag is stored as the text TRUE or FALSE, not a boolean, and getDownloadableItems
        // matches the literal TRUE. A null or empty thumbnail path gives FALSE.
        if (object.getCategoryThumb() != null && object.getCategoryThumb().length() != 0) {
            values.put(COL_DOES_THUMB_NEED_REFRESH, "TRUE");
        } else {
            values.put(COL_DOES_THUMB_NEED_REFRESH, "FALSE");
        }

        // An existing row is rewritten in place. Its stored updated value is compared with the
        // incoming one to decide whether the flag computed above replaces the stored flag.
        if (isEntryAlreadyExist(context, TABLE, KEY_ID, object.getId())) {

            // The id is only used to match the existing row
            values.remove(KEY_ID);

            // A missing or empty stored or incoming timestamp counts as 0.
            Long oldtime = updatedTimeOf(getValueFor(context, TABLE, KEY_ID, object.getId(), COL_UPDATED));
            Long newtime = updatedTimeOf(object.getUpdated());

            // Unchanged entry keeps its stored refresh flag
            if (newtime.longValue() == oldtime.longValue()) {
                values.remove(COL_DOES_THUMB_NEED_REFRESH);
            }

            if (values.get(COL_DOES_THUMB_NEED_REFRESH) != null) {

            }

            // KEY_ID was removed from values, so only the data columns of the row matched by the
            // id argument are rewritten.
            rowID = update(context, TABLE, values, KEY_ID, object.getId());
        } else {
            rowID = insert(context, TABLE, values);
        }

        return rowID;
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
     * Builds the download list from rows whose refresh flag is TRUE. It reads id, thumbnail path
     * and updated time in that projection order, which the index-based getString and getLong calls
     * below rely on. Each S3Item also receives the table, id column and flag column names. With no
     * matching rows the list is empty; if opening the database throws before the list is created,
     * null is returned.
     */
    public static List<S3Item> getDownloadableItems(Context context) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<S3Item> downloadableItems = null;

        try {
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            downloadableItems = new ArrayList<>();

            cursor = database.query(TABLE, new String[]{KEY_ID, COL_CATEGORY_THUMB, COL_UPDATED},
                    COL_DOES_THUMB_NEED_REFRESH + "=?", new String[]{"TRUE"}, null, null, null, null);

            if (cursor == null) {
                Log.d("Cursor is", "null");
            } else if (cursor.getCount() == 0) {
                Log.d("Cursor has", "0 rows");
            } else if (cursor.getCount() > 0) {
                Log.d("Cursor cat has", cursor.getCount() + " rows");
                // The count check above ensures a first row exists, so the result of moveToFirst
                // is not tested.
                cursor.moveToFirst();
                do {

                    String thumb = cursor.getString(1);

                    // Check the path is valid
                    if (S3Item.getSlashIndices(thumb).size() > 3) {
                        S3Item item = new S3Item(TABLE, cursor.getString(0),
                                cursor.getString(1), KEY_ID, COL_DOES_THUMB_NEED_REFRESH, cursor.getLong(2));
                        downloadableItems.add(item);
                    }
                } while (cursor.moveToNext());
            } else {
                Log.d("Cursor did not match", " condition");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when an exception interrupts the loop.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return downloadableItems;
    }

    /**
     * Looks up one category by id and rebuilds it, returning null when no row matches or the query
     * throws. Columns are read by name through getColumnIndex, so the projection order does not
     * matter. The constructor order does matter: app id, description, name, thumbnail, updated,
     * type, order. The id is not a constructor argument and is set afterwards.
     */
    public static ContentCategory getCategoryForId(Context context, String categoryId) {
        SQLiteDatabase database;
        Cursor cursor = null;
        ContentCategory category = null;

        try {
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            cursor = database.query(TABLE, new String[]{KEY_ID, COL_CATEGORY_NAME, COL_CATEGORY_DESC,
                            COL_CATEGORY_THUMB, COL_UPDATED, COL_TYPE, COL_APP_ID, COL_ORDER},
                    KEY_ID + "=?", new String[]{categoryId}, null, null, null);

            if (cursor.moveToFirst()) {
                category = new ContentCategory(cursor.getString(cursor.getColumnIndex(COL_APP_ID)),
                        cursor.getString(cursor.getColumnIndex(COL_CATEGORY_DESC)),
                        cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)),
                        cursor.getString(cursor.getColumnIndex(COL_CATEGORY_THUMB)),
                        cursor.getString(cursor.getColumnIndex(COL_UPDATED)),
                        cursor.getString(cursor.getColumnIndex(COL_TYPE)),
                        cursor.getString(cursor.getColumnIndex(COL_ORDER))

                );
                category.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return category;
    }

    /**
     * Works the same as getCategoryForId but matches on the name column. When several rows share a
     * name, only the first row the cursor returns is used, and without ORDER BY SQLite does not
     * fix which row that is.
     */
    public static ContentCategory getCategoryForName(Context context, String categoryName) {
        SQLiteDatabase database;
        Cursor cursor = null;
        ContentCategory category = null;

        try {
            VelriFenDatabaseHelper databaseHelper = VelriFenDatabaseHelper.getInstance(context);
            database = databaseHelper.getReadableDatabase();

            cursor = database.query(TABLE, new String[]{KEY_ID, COL_CATEGORY_NAME, COL_CATEGORY_DESC,
                            COL_CATEGORY_THUMB, COL_UPDATED, COL_TYPE, COL_APP_ID, COL_ORDER},
                    COL_CATEGORY_NAME + "=?", new String[]{categoryName}, null, null, null);

            if (cursor.moveToFirst()) {
                category = new ContentCategory(cursor.getString(cursor.getColumnIndex(COL_APP_ID)),
                        cursor.getString(cursor.getColumnIndex(COL_CATEGORY_DESC)),
                        cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)),
                        cursor.getString(cursor.getColumnIndex(COL_CATEGORY_THUMB)),
                        cursor.getString(cursor.getColumnIndex(COL_UPDATED)),
                        cursor.getString(cursor.getColumnIndex(COL_TYPE)),
                        cursor.getString(cursor.getColumnIndex(COL_ORDER))

                );

                category.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return category;
    }
}

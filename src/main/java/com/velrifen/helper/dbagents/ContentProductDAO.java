/*
 * Links content file ids to product ids in one SQLite table, whose columns the base DAO learns
 * through getFieldTypes and getTableName. store writes a single link row, and the
 * ContentSyncDelegate methods list the stored row ids and delete rows by id.
 * getContentFilesForProductID reads the links backwards: it collects the distinct content ids for
 * a product, then resolves each one through ContentFileDAO.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.ContentProduct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ContentProductDAO extends VelriFenDAO implements ContentSyncDelegate <ContentProduct> {

    public static final String TABLE = "table_content_product";
    public static final String KEY_ID = "_id";
    public static final String COL_CONTENT_ID = "content_id";
    public static final String COL_PRODUCT_ID = "product_id";
    public static final String COL_ORDER= "_order";

    /**
     * Column name to SQL type, kept in the order the constructor adds them because LinkedHashMap
     * preserves insertion order.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();
    public ContentProductDAO(){
        super();


        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_CONTENT_ID, "TEXT");
        fieldTypes.put(COL_PRODUCT_ID, "TEXT");
        fieldTypes.put(COL_ORDER, "TEXT");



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
    public long store(Context context, ContentProduct contentProduct) {
        ContentValues cv = new ContentValues();
        // The row id is written as a value and also named as the key column for insertOrUpdate.
        cv.put(KEY_ID, contentProduct.getId());
        cv.put(COL_CONTENT_ID, contentProduct.getContentId());
        cv.put(COL_PRODUCT_ID, contentProduct.getProductId());
        cv.put(COL_ORDER, contentProduct.getOrder());

        return insertOrUpdate(context, TABLE, cv, KEY_ID);
    }

    /**
     * Always returns a list, never null. It is empty when the product has no link rows, or when
     * the query throws, since the exception is printed and swallowed.
     */
    public static List<ContentFile> getContentFilesForProductID(Context context, String productID) {
        Cursor c = null;
        List<String> contentFileIds = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).
                    getReadableDatabase();
            c = db.query(TABLE, new String[] {COL_CONTENT_ID}, COL_PRODUCT_ID+"=? ",
                    new String[] {productID}, null, null, null);
            if (c.moveToFirst()) {
                contentFileIds = new ArrayList<>();
                do {
                    String fileId = c.getString(c.getColumnIndex(COL_CONTENT_ID));
                    // Drops repeated content ids but keeps the order they were first seen, so rows
                    // c1, c2, c1 give [c1, c2].
                    if (!contentFileIds.contains(fileId)) contentFileIds.add(fileId);

                } while (c.moveToNext());
            }

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the query succeeded or threw, so the cursor is closed before any
            // ContentFileDAO lookups begin.
            if (c != null && !c.isClosed()) c.close();
        }
        List<ContentFile> files = new ArrayList<>();
        if (contentFileIds != null && contentFileIds.size() > 0) {
            for (String id : contentFileIds) {
                ContentFile c2 = ContentFileDAO.getContentFileForID(context, id);
                // Ids with no matching content file are skipped, so the result can be shorter than
                // the id list.
                if (c2 != null) files.add(c2);
            }
        }
        return files;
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

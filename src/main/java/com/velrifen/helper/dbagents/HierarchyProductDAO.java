/*
 * Maps rows of the hierarchy-product table to HierarchyProduct models and back. Each static reader
 * opens the shared readable database from VelriFenDatabaseHelper, selects all six columns and
 * copies each one as a string into a new model. It closes the cursor in a finally block. A failure
 * is printed rather than thrown, so the caller gets null, an empty list or a partial list. The
 * instance methods give the base class and the sync delegate the table name, column schema, stored
 * ids, deletion and upsert. getMidPointHierachyProductForProductID chains two of the readers and
 * runs one child query per candidate row.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.HierarchyProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class HierarchyProductDAO extends VelriFenDAO implements ContentSyncDelegate<HierarchyProduct> {

    public static final String TABLE = "table_hierarchy_product";
    /**
     * Maps each column name to its SQL type and is filled in the constructor; LinkedHashMap keeps
     * insertion order, so anything iterating it sees _id first and the updated column last.
     */
    public LinkedHashMap<String, String> fieldTypes;

    public static final String KEY_ID = "_id";
    public static final String COL_PRODUCT_ID = "product_id";
    public static final String COL_HIERARCHY_ID = "hierarchy_id";
    public static final String COL_PARENT_HIERARCHY_PRODUCT_ID = "parent_hierarchy_product_id";
    public static final String COL_ORDER = "_order";
    public static final String COL_UPDATED = "updated";

    public HierarchyProductDAO() {
        this.fieldTypes = new LinkedHashMap<String, String>();
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, while the model carries ids as strings;
        // text ids that read as integers are converted by SQLite on insert and come back as text
        // through getString.
        this.fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        this.fieldTypes.put(COL_PRODUCT_ID, "TEXT");
        this.fieldTypes.put(COL_HIERARCHY_ID, "TEXT");
        this.fieldTypes.put(COL_PARENT_HIERARCHY_PRODUCT_ID, "TEXT");
        this.fieldTypes.put(COL_ORDER, "TEXT");
        this.fieldTypes.put(COL_UPDATED, "TEXT");
    }

    /**
     * The appURL argument is ignored; this overload only forwards to the two-argument lookup, so
     * both return the same row.
     */
    public static HierarchyProduct getHierarchyProductForId(Context context, String appURL, String fkID){
        return getHierarchyProductForId (context,fkID);
    }
    /**
     * Looks up one row by _id and returns null when no row matches or the query throws; as primary
     * key, _id allows at most one match.
     */
    public static HierarchyProduct getHierarchyProductForId(Context context, String fkID) {

        Cursor cursor = null;
        HierarchyProduct hp = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();

            String[] cols = new String[]{
                    HierarchyProductDAO.KEY_ID,
                    HierarchyProductDAO.COL_PRODUCT_ID,
                    HierarchyProductDAO.COL_HIERARCHY_ID,
                    HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID,
                    HierarchyProductDAO.COL_ORDER,
                    HierarchyProductDAO.COL_UPDATED
            };

            // The id is bound as a parameter, and SQLite applies the column's integer affinity to
            // the comparison, so the text "7" matches the row stored as 7.
            cursor = db.query(HierarchyProductDAO.TABLE,
                    cols, HierarchyProductDAO.KEY_ID + "=?", new String[]{fkID},
                    null, null, null);
            Log.d("ProductHierarchies", "count: " + cursor.getCount());

            // moveToFirst is false on an empty result, which leaves hp null for the caller.
            if (cursor.moveToFirst()) {
                hp = new HierarchyProduct();
                hp.setId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.KEY_ID)));
                hp.setProductId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_PRODUCT_ID)));
                hp.setHierarchyId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_HIERARCHY_ID)));
                hp.setParentHierarchyProductId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID)));
                hp.setOrder(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_ORDER)));
                hp.setUpdated(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_UPDATED)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return hp;
    }

    /**
     * Returns the first of the product's hierarchy products, in sorted order, that has at least
     * one child, meaning a row in the same hierarchy whose parent id equals the candidate's _id.
     * Example: with sorted candidates A (no children) and B (two children), B is returned after
     * two child queries. Returns null when no candidate has children or the product has no rows.
     */
    public static HierarchyProduct getMidPointHierachyProductForProductID(Context context, String productID){
        List<HierarchyProduct> hps= getSortedHierarchyProductsProductID(context,productID);
        for (HierarchyProduct hp : hps){
            //see if this HP has children
            List<HierarchyProduct> children=getSortedHierarchyProductsForParent(context, hp.getHierarchyId(), hp.getId());
            if (children.size()>0){
                return hp;
            }
        }
        return null;
    }

    /**
     * Returns every row for the product, sorted by HierarchyProduct's natural ordering, or an
     * empty list when nothing matches.
     */
    public static List<HierarchyProduct> getSortedHierarchyProductsProductID(Context context, String productID) {

        Cursor cursor = null;
        List<HierarchyProduct> result = new ArrayList<HierarchyProduct>();

        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();

            String[] cols = new String[]{
                    HierarchyProductDAO.KEY_ID,
                    HierarchyProductDAO.COL_PRODUCT_ID,
                    HierarchyProductDAO.COL_HIERARCHY_ID,
                    HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID,
                    HierarchyProductDAO.COL_ORDER,
                    HierarchyProductDAO.COL_UPDATED
            };

            cursor = db.query(HierarchyProductDAO.TABLE,
                    cols, HierarchyProductDAO.COL_PRODUCT_ID + "=?", new String[]{productID},
                    null, null, null);
            Log.d("HPs for Product", "count: " + cursor.getCount());

            if (cursor.moveToFirst()) {
                do {
                    HierarchyProduct hp = new HierarchyProduct();
                    hp.setId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.KEY_ID)));
                    hp.setProductId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_PRODUCT_ID)));
                    hp.setHierarchyId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_HIERARCHY_ID)));
                    hp.setParentHierarchyProductId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID)));
                    hp.setOrder(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_ORDER)));
                    hp.setUpdated(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_UPDATED)));

                    result.add(hp);
                } while (cursor.moveToNext());

                // Collections.sort relies on HierarchyProduct being Comparable. Sorting runs only
                // after the whole cursor is read, so an exception inside the loop returns the rows
                // read so far in query order.
                Collections.sort(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
    /**
     * Returns the direct children of parentID within hierarchyID, sorted the same way. Both
     * conditions must hold, so a row under the same parent in another hierarchy is left out. A
     * null argument makes the query throw, which is caught and yields an empty list.
     */
    public static List<HierarchyProduct> getSortedHierarchyProductsForParent(Context context, String hierarchyID, String parentID) {

        Cursor cursor = null;
        List<HierarchyProduct> result = new ArrayList<HierarchyProduct>();

        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();

            String[] cols = new String[]{
                    HierarchyProductDAO.KEY_ID,
                    HierarchyProductDAO.COL_PRODUCT_ID,
                    HierarchyProductDAO.COL_HIERARCHY_ID,
                    HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID,
                    HierarchyProductDAO.COL_ORDER,
                    HierarchyProductDAO.COL_UPDATED
            };

            cursor = db.query(HierarchyProductDAO.TABLE,cols, HierarchyProductDAO.COL_HIERARCHY_ID + "=? AND "+HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID+"=?", new String[]{hierarchyID,parentID},null, null, null);
            Log.d("ProductHierarchies", "count: " + cursor.getCount());

            if (cursor.moveToFirst()) {
                do {
                    HierarchyProduct hp = new HierarchyProduct();
                    hp.setId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.KEY_ID)));
                    hp.setProductId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_PRODUCT_ID)));
                    hp.setHierarchyId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_HIERARCHY_ID)));
                    hp.setParentHierarchyProductId(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID)));
                    hp.setOrder(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_ORDER)));
                    hp.setUpdated(cursor.getString(cursor.getColumnIndex(HierarchyProductDAO.COL_UPDATED)));


                    result.add(hp);
                } while (cursor.moveToNext());

                Collections.sort(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return this.fieldTypes;
    }

    @Override
    public String getTableName() {
        return HierarchyProductDAO.TABLE;
    }

    @Override
    public List<String> getListOfStoredIDs(Context context) {
        // Collects every stored _id through the base class's column helper.
        return VelriFenDAO.getColumnValues(context,HierarchyProductDAO.TABLE,HierarchyProductDAO.KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> IDs) {
        // Delegates to the base class with this table and the _id column, so each id in the list
        // is matched against _id.
        removeAllEntriesFromList(context, HierarchyProductDAO.TABLE, HierarchyProductDAO.KEY_ID, IDs);
    }

    @Override
    public long store(Context context, HierarchyProduct contentModel) {
        ContentValues cv = new ContentValues();
        cv.put(HierarchyProductDAO.KEY_ID, contentModel.getId());
        cv.put(HierarchyProductDAO.COL_PRODUCT_ID, contentModel.getProductId());
        cv.put(HierarchyProductDAO.COL_HIERARCHY_ID, contentModel.getHierarchyId());
        cv.put(HierarchyProductDAO.COL_PARENT_HIERARCHY_PRODUCT_ID, contentModel.getParentHierarchyProductId());
        cv.put(HierarchyProductDAO.COL_ORDER, contentModel.getOrder());
        cv.put(HierarchyProductDAO.COL_UPDATED, contentModel.getUpdated());

        return insertOrUpdate(context, HierarchyProductDAO.TABLE, cv, HierarchyProductDAO.KEY_ID);
    }
}

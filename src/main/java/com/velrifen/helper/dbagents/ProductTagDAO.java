/*
 * Stores links between products and tags in table_product_tags and reads them back, either as full
 * ProductTag rows or as the tag IDs of one product. Both reads follow the same pattern: open the
 * shared database, walk the cursor from the first row, swallow any exception and close the cursor
 * in finally. A failure therefore yields whatever was read so far. Writes go through
 * insertOrUpdate keyed on KEY_ID.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.ProductTag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductTagDAO extends VelriFenDAO implements ContentSyncDelegate<ProductTag> {

	public static final String TABLE = "table_product_tags";

	public static final String KEY_ID = "_id";
	public static final String COL_PRODUCT_ID = "product_id";
	public static final String COL_TAG_ID = "tag_id";
	/**
	 * Maps each column name to its SQL type for getFieldTypes, kept in insertion order.
	 */
	public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();

	/**
	 * KEY_ID is the INTEGER primary key; both link columns are TEXT.
	 */
	public ProductTagDAO() {
		fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
		fieldTypes.put(COL_PRODUCT_ID, "TEXT");
		fieldTypes.put(COL_TAG_ID, "TEXT");
	}

	/**
	 * Returns every link row in the table; an empty table gives an empty list.
	 */
	public static List<ProductTag> getAllProductTags(Context context){
		SQLiteDatabase database = null;
		List<ProductTag> fileTags = new ArrayList<ProductTag>();
		Cursor cursor = null;
		try {
			// Open the existing database to be used for reading and writing; create
			// the database if it doesn't exist.
			database = VelriFenDatabaseHelper.getInstance(context)
					.getReadableDatabase();
			String[] columns = { KEY_ID, COL_PRODUCT_ID, COL_TAG_ID };
			cursor = database.query(TABLE, columns, null,
					null, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                	ProductTag fileTag = new ProductTag();
					fileTag.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
					fileTag.setProductId(cursor.getString(cursor.getColumnIndex(COL_PRODUCT_ID)));
					fileTag.setTagId(cursor.getString(cursor.getColumnIndex(COL_TAG_ID)));
					fileTags.add(fileTag);
                } while (cursor.moveToNext());
            }

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return fileTags;
	}

	/**
	 * The fileId argument is matched against the product ID column, and only the tag ID column is
	 * fetched; duplicate links give duplicate tag IDs.
	 */
	public static List<String> getTagsForFileID(Context context, String fileId){
		SQLiteDatabase database = null;
		List<String> tagIDs = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Open the existing database to be used for reading and writing; create
			// the database if it doesn't exist.
			database = VelriFenDatabaseHelper.getInstance(context)
					.getReadableDatabase();
			String[] columns = { COL_TAG_ID };
			String selection = COL_PRODUCT_ID + "=?";
			String[] selectionArgs = {fileId};
			cursor = database.query(TABLE, columns, selection,
					selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                do {
					tagIDs.add(cursor.getString(cursor.getColumnIndex(COL_TAG_ID)));
                } while (cursor.moveToNext());
            }

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return tagIDs;
	}

	@Override
	public LinkedHashMap<String, String> getFieldTypes() {
		return fieldTypes;
	}
	
	@Override
	public long store(Context context, ProductTag productTag) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, productTag.getId());
		values.put(COL_PRODUCT_ID, productTag.getProductId());
		values.put(COL_TAG_ID, productTag.getTagId());

		// A result of 0 is logged as a failure and any other value as success; the value is
		// returned to the caller either way.
		long results = insertOrUpdate(context, TABLE, values, KEY_ID);
		if(results != 0){
			Log.d("TAG", "filetag store success");
		} else {
			Log.d("TAG", "filetag store failed");
		}
		return results;
	}

	@Override
	public List<String> getListOfStoredIDs(Context context) {
		return getColumnValues(context, TABLE, KEY_ID);
	}

	@Override
	public void deleteEntriesFromList(Context context, List<String> itemsTobeDeleted) {
		removeAllEntriesFromList(context, TABLE, KEY_ID, itemsTobeDeleted);
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

}

/*
 * Keeps product rows in the table_product SQLite table, reads them back as Product objects, and
 * writes them through the sync delegate contract. Reads open the shared database from
 * VelriFenDatabaseHelper, map each row with productWithCursor and swallow exceptions. On failure,
 * callers get null, an empty list or a partial list rather than an error. store is the write path:
 * it sets the thumb and background refresh flags to "TRUE" when a path is present, and keeps the
 * stored flags when an existing row's updated value matches the incoming one. getDownloadableItems
 * reads those flags back to build S3Item entries for rows still marked "TRUE".
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.utilities.S3Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ProductDAO extends VelriFenDAO implements ContentSyncDelegate<Product> {



	/**
	 * Table name used by every query here and returned by getTableName.
	 */
	public static final String TABLE = "table_product";

	public static final String KEY_ID = "_id";
	public static final String COL_PRODUCT_NAME = "name";
	public static final String COL_PRODUCT_SHORT_DESC = "short_desc";
	public static final String COL_PRODUCT_DESC = "desc";
	public static final String COL_PRODUCT_THUMB = "thumb";
	public static final String COL_PRODUCT_IMAGE = "image";
	public static final String COL_ROOMS = "rooms";
	public static final String COL_UPDATED = "updated";
	public static final String COL_PRODUCT_BACKGROUND = "background";
    public static final String COL_TYPE = "type";

	/**
	 * Refresh flags hold the text "TRUE" or "FALSE"; getDownloadableItems compares them as exact
	 * strings, so any other spelling is never picked up.
	 */
	public static final String COL_DOES_BACKGROUND_NEED_REFRESH = "background_need_refresh";
	public static final String COL_DOES_IMAGE_NEED_REFRESH = "image_need_refresh";
	public static final String COL_DOES_THUMB_NEED_REFRESH = "thumb_need_refresh";
	public static final String COL_APP_ID = "app_id";

	/**
	 * Maps each column name to its SQL type for getFieldTypes; LinkedHashMap keeps the entries in
	 * the order the constructor puts them.
	 */
	public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();



	/**
	 * KEY_ID is the only INTEGER column; every other column, including the refresh flags and
	 * updated, is TEXT.
	 */
	public ProductDAO() {
		fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
		fieldTypes.put(COL_PRODUCT_NAME, "TEXT");
		fieldTypes.put(COL_PRODUCT_SHORT_DESC, "TEXT");
		fieldTypes.put(COL_PRODUCT_DESC, "TEXT");
		fieldTypes.put(COL_PRODUCT_THUMB, "TEXT");
		fieldTypes.put(COL_PRODUCT_IMAGE, "TEXT");
		fieldTypes.put(COL_ROOMS, "TEXT");
		fieldTypes.put(COL_UPDATED, "TEXT");
		fieldTypes.put(COL_PRODUCT_BACKGROUND, "TEXT");
        fieldTypes.put(COL_TYPE, "TEXT");
		fieldTypes.put(COL_DOES_BACKGROUND_NEED_REFRESH, "TEXT");
		fieldTypes.put(COL_DOES_IMAGE_NEED_REFRESH, "TEXT");
		fieldTypes.put(COL_DOES_THUMB_NEED_REFRESH, "TEXT");
		fieldTypes.put(COL_APP_ID, "TEXT");
	}

	/**
	 * Lists S3Item entries for products whose thumb or background is flagged "TRUE": thumbs come
	 * first, then backgrounds from a second query on the same database. Returns null if opening
	 * the database throws, and whatever was gathered so far if a later step throws.
	 */
	public static List<S3Item> getDownloadableItems(Context context) {
		SQLiteDatabase database = null;
		List<S3Item> items = null;
		Cursor cursor = null;
		try {
			// Open the existing database to be used for reading and writing; create
			// the database if it doesn't exist.
			database = VelriFenDatabaseHelper.getInstance(context)
					.getReadableDatabase();
			items = new ArrayList<S3Item>();

            // Column order matters: the loop reads the ID at position 0, the path at 1 and updated
            // at 2.
            String[] thumbColumns = { KEY_ID, COL_PRODUCT_THUMB, COL_UPDATED };
            String thumbSelectionString = COL_DOES_THUMB_NEED_REFRESH + "=?";
            String[] thumbSelectionArgs = { "TRUE" };
            cursor = database.query(TABLE, thumbColumns, thumbSelectionString, thumbSelectionArgs, null, null, null, null);

			if (cursor == null) {
				Log.d("Cursor is", "null");
			} else if (cursor.getCount() == 0) {
				Log.d("CursorThumb has", "0 rows");
			} else if (cursor.getCount() > 0) {
				Log.d("CursorTHumb has", cursor.getCount() + " rows");

				cursor.moveToFirst();
				do {
                    // Null or empty paths are skipped. A path is kept only when the list returned
                    // by S3Item.getSlashIndices has more than three entries, so a size of 4 keeps
                    // the row and a size of 3 drops it.
                    if(cursor.getString(1) != null && cursor.getString(1).length() != 0){
                        int slashCount = S3Item.getSlashIndices(cursor.getString(1)).size();
                        if(slashCount > 3){
                            // Each item carries the table, the key column and the flag column its
                            // row matched, alongside the ID, the path and updated read as a long.
                            S3Item s3item = new S3Item(TABLE, cursor.getString(0), cursor.getString(1), KEY_ID, COL_DOES_THUMB_NEED_REFRESH, cursor.getLong(2));
                            items.add(s3item);
                        }
                    }
				} while (cursor.moveToNext());
			} else {
				Log.d("Cursor did not match", " condition");
			}
			// The thumb cursor is closed before the variable is reused for the background query.
			if (cursor != null)
				cursor.close();

            // Same filtering as the thumb pass, now over the background path and its own flag.
            String[] columns = { KEY_ID, COL_PRODUCT_BACKGROUND, COL_UPDATED };

            String selectionString = COL_DOES_BACKGROUND_NEED_REFRESH + "=?";
            String[] selectionArgs = { "TRUE" };

            cursor = database.query(TABLE, columns, selectionString,
                    selectionArgs, null, null, null, null);
            if (cursor == null) {
                Log.d("Cursor is", "null");
            } else if (cursor.getCount() == 0) {
                Log.d("CursorBG has", "0 rows");
            } else if (cursor.getCount() > 0) {
                Log.d("CursorBG has", cursor.getCount() + " rows");
                cursor.moveToFirst();
                do {
                    if(cursor.getString(1) != null && cursor.getString(1).length() != 0){
                        int slashCount = S3Item.getSlashIndices(cursor.getString(1)).size();
                        if(slashCount > 3){
                            S3Item s3item = new S3Item(TABLE, cursor.getString(0), cursor.getString(1), KEY_ID, COL_DOES_BACKGROUND_NEED_REFRESH, cursor.getLong(2));
                            items.add(s3item);
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                Log.d("Cursor did not match", " condition");
            }

			if (cursor != null)
				cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	
	/**
	 * Copies one row into a new Product by column name. The cursor may order its columns freely
	 * but must include each of the nine read here; rooms and the refresh flags are not read.
	 */
	public static Product productWithCursor(Cursor cursor) {
		Product product = new Product();
		String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
		String name = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_NAME));
		String shortDesc = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_SHORT_DESC));
		String desc = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_DESC));
		String thumb = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_THUMB));
		String image = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_IMAGE));
		String background = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_BACKGROUND));
		String updated = cursor.getString(cursor.getColumnIndex(COL_UPDATED));
        String type = cursor.getString(cursor.getColumnIndex(COL_TYPE));

		product.setId(id);
		product.setProductName(name);
		product.setProductShortDescription(shortDesc);
		product.setProductDescription(desc);
		product.setProductThumb(thumb);
		product.setProductImage(image);
		product.setProductBackground(background);
		product.setUpdated(updated);
        product.setType(type);
		return product;
	}
	
	
	/**
	 * Looks up one product by KEY_ID and returns null when no row matches or the query throws. The
	 * finally block closes the cursor on both the early return and the exception path.
	 */
	public static Product getProductForId(Context context, String productID) {
    	SQLiteDatabase database = null;
    	Cursor cursor = null;
    	Product product = null;
		try {
	        // Open the existing database to be used for reading and writing; create
	        // the database if it doesn't exist.
	        database = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();
	        String[] columns = {KEY_ID, COL_PRODUCT_NAME, COL_PRODUCT_SHORT_DESC, COL_PRODUCT_DESC, COL_PRODUCT_THUMB, COL_PRODUCT_IMAGE, COL_PRODUCT_BACKGROUND, COL_TYPE, COL_UPDATED};

	        String selection = KEY_ID + "=?";
	        String[] selectionArgs = {productID};
	        
	        cursor = database.query(TABLE, columns, selection, selectionArgs, null, null, null);
	        
	        // Only the first matching row is used; KEY_ID is the primary key, so at most one row
	        // is expected.
	        if (cursor.moveToFirst()) {
	        	product = productWithCursor(cursor);
	        }
	        
	        return product;
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
		
		return product;
    }
	

	/**
	 * Copies the set into a list for the overload below; the set's iteration order does not decide
	 * the result order.
	 */
	public static List<Product> getAllProductsForIDs(Context context, Set<String> productIDs) {
    	return getAllProductsForIDs(context, new ArrayList<String>(productIDs));
    }

	/**
	 * Fetches every product whose KEY_ID appears in the list with a single IN query. Rows come
	 * back in the database's order, not the list's, and a repeated ID still yields one row. An
	 * empty list or an exception gives an empty list.
	 */
	public static List<Product> getAllProductsForIDs(Context context, List<String> productIDs) {
    	SQLiteDatabase database = null;
    	Cursor cursor = null;
    	List<Product> allProducts = new ArrayList<Product>();
		try {
	        // Open the existing database to be used for reading and writing; create
	        // the database if it doesn't exist.
	        database = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();
	        String[] columns = {KEY_ID, COL_PRODUCT_NAME, COL_PRODUCT_SHORT_DESC, COL_PRODUCT_DESC, COL_PRODUCT_THUMB, COL_PRODUCT_IMAGE, COL_PRODUCT_BACKGROUND, COL_TYPE, COL_UPDATED};

	        // Quote each ID as an SQL literal so it cannot alter the query
	        List<String> quotedIDs = new ArrayList<String>();
	        for (String productID : productIDs) {
	        	// A null ID becomes the SQL keyword NULL, which never matches in an IN list; other
	        	// IDs are quoted, so an ID a'b is written as 'a''b'.
	        	quotedIDs.add(productID == null ? "NULL" : DatabaseUtils.sqlEscapeString(productID));
	        }
	        // For IDs 5 and 7 the selection reads _id IN ('5','7'); no selection args are passed
	        // because the values are already inlined.
	        String selection = KEY_ID + " IN (" + TextUtils.join(",", quotedIDs) + ")";
	        
	        cursor = database.query(TABLE, columns, selection, null, null, null, null);
	        
	        while(cursor.moveToNext()){
	        	Product product = productWithCursor(cursor);
	        	allProducts.add(product);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
		return allProducts;
    }

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public LinkedHashMap<String, String> getFieldTypes() {
		return fieldTypes;
	}

	/**
	 * Writes one product and returns whatever the inherited update or insert reports: an existing
	 * row is updated in place, and a new one is inserted with its ID.
	 */
	@Override
	public long store(Context context, Product item) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, item.getId());
		values.put(COL_PRODUCT_NAME, item.getProductName());
		values.put(COL_PRODUCT_SHORT_DESC, item.getProductShortDescription());
		values.put(COL_PRODUCT_DESC, item.getProductDescription());
		values.put(COL_PRODUCT_THUMB, item.getProductThumb());
		values.put(COL_PRODUCT_IMAGE, item.getProductImage());
		values.put(COL_ROOMS, item.getRooms());
		values.put(COL_UPDATED, item.getUpdated());
		values.put(COL_PRODUCT_BACKGROUND, item.getProductBackground());
		values.put(COL_TYPE, item.getType());
		// A non-empty path marks that file for refresh; a null or empty path sets the flag to
		// "FALSE".
		if (item.getProductThumb() != null && item.getProductThumb().length() != 0) {
			values.put(COL_DOES_THUMB_NEED_REFRESH, "TRUE");
		} else {
			values.put(COL_DOES_THUMB_NEED_REFRESH, "FALSE");
		}
		
		if (item.getProductBackground() != null && item.getProductBackground().length() != 0) {
			values.put(COL_DOES_BACKGROUND_NEED_REFRESH, "TRUE");
		} else {
			values.put(COL_DOES_BACKGROUND_NEED_REFRESH, "FALSE");
		}

		long id = 0L;
		if (isEntryAlreadyExist(context, TABLE, KEY_ID, item.getId())) {
			// The key is dropped so the update changes only the other columns of the row matched
			// by KEY_ID.
			values.remove(KEY_ID);
			String updatedValue = getValueFor(context, TABLE, KEY_ID, item.getId(), COL_UPDATED);
			// Example: stored 100 with incoming 100 leaves the flags out of the update, while
			// incoming 120 resets them from the current paths. If either side is empty, the flags
			// are always overwritten. A non-numeric value makes parseLong throw
			// NumberFormatException out of store, since nothing here catches it.
			if(updatedValue != null && updatedValue.length() > 0
					&& item.getUpdated() != null && item.getUpdated().length() > 0){
				// Both stored and incoming updated values are present here and must parse as longs.
				Long updatedLong = Long.parseLong(updatedValue);
				Long updated = Long.parseLong(item.getUpdated());
				if(updated.longValue() == updatedLong.longValue()){
					// Unchanged item: keep the stored refresh flags
					values.remove(COL_DOES_THUMB_NEED_REFRESH);
					values.remove(COL_DOES_BACKGROUND_NEED_REFRESH);
				}
			}
			id = update(context, TABLE, values, KEY_ID, item.getId());
		} else {
			id = insert(context, TABLE, values);
		}

		return id;
	}

	@Override
	public List<String> getListOfStoredIDs(Context context) {
		return getColumnValues(context, TABLE, KEY_ID);
	}

	@Override
	public void deleteEntriesFromList(Context context, List<String> itemsTobeDeleted) {
		removeAllEntriesFromList(context, TABLE, KEY_ID, itemsTobeDeleted);
	}
}

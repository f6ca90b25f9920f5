/*
 * Stores the links between products and rooms in table_product_room, each row holding a product
 * ID, a room ID and an order value. Reads return lists of ProductRoom rows sorted by ProductRoom's
 * own compareTo. Two set helpers build on these reads: one gathers the distinct rooms of several
 * products through RoomDAO, the other intersects the products of several rooms and loads them
 * through ProductDAO. Writes go through insertOrUpdate keyed on KEY_ID.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.models.ProductRoom;
import com.velrifen.helper.models.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ProductRoomDAO extends VelriFenDAO implements
		ContentSyncDelegate<ProductRoom> {

	public static final String TABLE = "table_product_room";

	public static final String KEY_ID = "_id";
	public static final String COL_PRODUCT_ID = "product_id";
	public static final String COL_ROOM_ID = "room_id";
	public static final String COL_ORDER = "_order";

	/**
	 * Maps each column name to its SQL type for getFieldTypes; the order value is stored as TEXT.
	 */
	public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();

	public ProductRoomDAO() {
		super();
		fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
		fieldTypes.put(COL_ROOM_ID, "TEXT");
		fieldTypes.put(COL_PRODUCT_ID, "TEXT");
		fieldTypes.put(COL_ORDER, "TEXT");
	}

	/**
	 * Collects the room IDs linked to each non-null product into a HashSet, so a room shared by
	 * several products is requested only once. The rooms are then loaded in a single call, and an
	 * empty product list gives an empty ID set.
	 */
	public static List<Room> getAllRoomsForProducts(Context context, List<Product> products) {
		Set<String> roomIDs = new HashSet<String>();
		for(Product product : products){
			if(product != null){
				List<ProductRoom> productRooms = ProductRoomDAO.getProductRoomsForProduct(context, product.getId());
				for(ProductRoom pr : productRooms){
					roomIDs.add(pr.getRoomId());
				}

			}
		}

		List<Room> rooms = RoomDAO.getAllRoomsForIDs(context, roomIDs);

		return rooms;

	}

	/**
	 * Returns the products linked to every given room. The room at index 0 seeds the ID list, and
	 * each later room keeps only the IDs it also has: room A with p1, p2, p3 and room B with p2,
	 * p3, p4 leave p2 and p3. An empty room list leaves no IDs, and products come back in
	 * ProductDAO's query order rather than the room sort.
	 */
	public static List<Product> getProductsExistingInAllRooms(Context context, List<Room> rooms) {
		List<String> allProducts = new ArrayList<String>();
		for(Room room : rooms){
			if(room != null){
				List<ProductRoom> allprodRows= ProductRoomDAO.getSortedProductRoomsForRoom(context, room.getId());
				List<String> prodIDs = new ArrayList<String>();
				for(ProductRoom pr : allprodRows){
					prodIDs.add(pr.getProductId());
				}
				if(rooms.indexOf(room) == 0){
					allProducts.addAll(prodIDs);
				} else {
					allProducts.retainAll(prodIDs);
				}
			}
		}

		List<Product> products = ProductDAO.getAllProductsForIDs(context,
				allProducts);
		return products;
	}
	/**
	 * Maps one row by column name; the cursor must include the key, product ID, room ID and order
	 * columns.
	 */
	public static ProductRoom productRoomWithCursor(Cursor cursor) {
		ProductRoom productRoom = new ProductRoom();
		String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
		String productID = cursor.getString(cursor.getColumnIndex(COL_PRODUCT_ID));
		String roomID = cursor.getString(cursor.getColumnIndex(COL_ROOM_ID));
		String order = cursor.getString(cursor.getColumnIndex(COL_ORDER));
		productRoom.setId(id);
		productRoom.setProductId(productID);
		productRoom.setRoomId(roomID);
		productRoom.setOrder(order);

		return productRoom;
	}

	/**
	 * Reads the rows for one product and sorts them with ProductRoom's compareTo; no rows or a
	 * failed query give an empty list.
	 */
	public static List<ProductRoom> getProductRoomsForProduct(Context context, String productID) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<ProductRoom> prodRoomRows = new ArrayList<ProductRoom>();

		try {


			database = VelriFenDatabaseHelper.getInstance(context)
					.getReadableDatabase();
			String[] columns = { KEY_ID, COL_PRODUCT_ID, COL_ROOM_ID, COL_ORDER };

			String selection = COL_PRODUCT_ID + "=?";
			String[] selectionArgs = { productID };

			cursor = database.query(TABLE, columns, selection, selectionArgs, null,
					null, null);

			if(cursor.moveToFirst()){
				do{
					ProductRoom prodRoom = productRoomWithCursor(cursor);
					prodRoomRows.add(prodRoom);
				} while(cursor.moveToNext());

				Collections.sort(prodRoomRows);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return prodRoomRows;
	}
	
	/**
	 * Same as getProductRoomsForProduct but filtered on room ID; the fields are copied inline,
	 * matching productRoomWithCursor.
	 */
	public static List<ProductRoom> getSortedProductRoomsForRoom(Context context, String roomID){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<ProductRoom> prodRoomRows = new ArrayList<ProductRoom>();

		try {


			database = VelriFenDatabaseHelper.getInstance(context)
					.getReadableDatabase();
			String[] columns = { KEY_ID, COL_PRODUCT_ID, COL_ROOM_ID, COL_ORDER };

			String selection = COL_ROOM_ID + "=?";
			String[] selectionArgs = { roomID };

			cursor = database.query(TABLE, columns, selection, selectionArgs, null,
					null, null);

			if(cursor.moveToFirst()){
				do{
					ProductRoom prs = new ProductRoom();
					prs.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
					prs.setProductId(cursor.getString(cursor.getColumnIndex(COL_PRODUCT_ID)));
					prs.setRoomId(cursor.getString(cursor.getColumnIndex(COL_ROOM_ID)));
					prs.setOrder((cursor.getString(cursor.getColumnIndex(COL_ORDER))));
						prodRoomRows.add(prs);

					} while(cursor.moveToNext());

					Collections.sort(prodRoomRows);

				}

			}
			catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return prodRoomRows;
	}
	
	/**
	 * Returns the product IDs for a room in the order of the sorted rows.
	 */
	public static List<String> getProductIdsForRoom(Context context, String roomId) {
		List<ProductRoom> prodRooms = ProductRoomDAO.getSortedProductRoomsForRoom(context, roomId);
		List<String> prodidsInRoom = new ArrayList<String>();
		for(ProductRoom pr : prodRooms){
			prodidsInRoom.add(pr.getProductId());
		}
		
		return prodidsInRoom;
	}
	
	/**
	 * Writes every row to the debug log under the "row" tag, one line per row with its cursor
	 * position; nothing is logged for an empty table.
	 */
	public static void printTable(Context context){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try{
			database = VelriFenDatabaseHelper.getInstance(context)
					.getReadableDatabase();
			String[] columns = {KEY_ID, COL_PRODUCT_ID, COL_ROOM_ID, COL_ORDER};
			cursor = database.query(TABLE, columns, null, null, null, null, null);
			if(cursor.moveToFirst()){
				Log.d("Table", TABLE);
				Log.d("Order", "_id product_id room_id _order");
				do{
					Log.d("row", cursor.getPosition() + " :" + cursor.getString(0) + ":" + cursor.getString(1) + ":" + cursor.getString(2) +":" + cursor.getString(3) + ":");
				}while(cursor.moveToNext());
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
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
	 * Inserts or updates the link row keyed on KEY_ID and returns the inherited helper's result.
	 */
	@Override
	public long store(Context context, ProductRoom item) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, item.getId());
		values.put(COL_ROOM_ID, item.getRoomId());
		values.put(COL_PRODUCT_ID, item.getProductId());
		values.put(COL_ORDER, item.getOrder());
		long id = insertOrUpdate(context, TABLE, values, KEY_ID);
		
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

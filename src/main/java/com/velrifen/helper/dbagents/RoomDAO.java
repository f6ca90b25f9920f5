/*
 * Maps rows of the room table to Room objects and back, and resolves the products linked to a
 * room. The query methods open a cursor through the shared database helper and turn each row into
 * a Room with roomWithCursor. Each of them closes its cursor in a finally block, and on an
 * exception prints the stack trace and returns null or the rooms read so far. The instance side
 * serves ContentSyncDelegate: it reports the table name and column types, stores a Room by
 * insert-or-update on its id, lists stored ids and deletes the ids in a list, all through
 * inherited VelriFenDAO helpers.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.models.Room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * A data access object representing rooms
 */
public class RoomDAO extends VelriFenDAO implements ContentSyncDelegate<Room> {

    /**
     * Primary key column; single lookups, the IN query and the sync list and delete helpers all
     * match on it.
     */
    public static final String KEY_ID = "_id";

    public static final String COL_ROOM_NAME = "roomName";
    public static final String COL_ROOM_BUTTON_TITLE = "button_title";
    public static final String COL_ROOM_DISPLAY_NAME = "display_name";
    public static final String COL_APP_ID = "app_id";

    public static final String TABLE = "table_room";

    /**
     * Maps column name to SQLite type and is handed out by getFieldTypes; the LinkedHashMap keeps
     * the columns in the order the constructor puts them, id first.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();

    public RoomDAO() {
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_ROOM_NAME, "TEXT");
        fieldTypes.put(COL_ROOM_BUTTON_TITLE, "TEXT");
        fieldTypes.put(COL_ROOM_DISPLAY_NAME, "TEXT");
        fieldTypes.put(COL_APP_ID, "TEXT");
    }

    //=========================================================================
    // Methods to retrieve products for this room
    //=========================================================================

    public static List<Product> getProductForRoom(Context context, String roomID) {
        // Resolves each product id linked to the room into a Product, in the order ProductRoomDAO
        // returns the ids. An id with no product row is logged and skipped, so the list can be
        // shorter than the id list, or empty.
        List<Product> products = new ArrayList<>();

        List<String> productIDs = ProductRoomDAO.getProductIdsForRoom(context, roomID);
        if (productIDs.size() != 0 ) {
            for (String productID : productIDs) {
                Product product = ProductDAO.getProductForId(context, productID);
                if (product != null) {
                    products.add(product);
                }
                else {
                    Log.d("Product:", "null found for id " + productID);
                }
            }
        }

        return products;
    }

    //=========================================================================
    // Methods to retrieve an room
    //=========================================================================

    public static Room roomWithCursor(Cursor c) {
        // Reads by column name, so the cursor must project all five room columns; if one is left
        // out, getColumnIndex returns -1 and that read fails.
        Room room = new Room();
        room.setId(c.getString(c.getColumnIndex(KEY_ID)));
        room.setRoomName(c.getString(c.getColumnIndex(COL_ROOM_NAME)));
        room.setButtonTitle(c.getString(c.getColumnIndex(COL_ROOM_BUTTON_TITLE)));
        room.setDisplayName(c.getString(c.getColumnIndex(COL_ROOM_DISPLAY_NAME)));
        room.setApplicationId(c.getString(c.getColumnIndex(COL_APP_ID)));
        return room;
    }

    public static Room getRoomForId(Context context, String roomID) {
        Room room = null;
        Cursor c = null;
        try {
            VelriFenDatabaseHelper database =  VelriFenDatabaseHelper.getInstance(context);
            // Returns the first row whose id equals roomID, or null when no row matches or the
            // query throws.
            c = database.getReadableDatabase().query(TABLE,
                    new String[] { KEY_ID, COL_ROOM_NAME, COL_ROOM_BUTTON_TITLE, COL_ROOM_DISPLAY_NAME, COL_APP_ID },
                    KEY_ID + "=?",
                    new String[] { roomID }, null, null, null);

            if (c.moveToFirst()) {
                room = roomWithCursor(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return room;
    }

    public static List<Room> getAllRoomsForIDs(Context context, Set<String> roomIDs) {
        // Copies the set into a list so both overloads share one query; the rooms come back in
        // database order, not set order.
        return getAllRoomsForIDs(context, new ArrayList<String>(roomIDs));
    }

    public static List<Room> getAllRoomsForIDs(Context context, List<String> roomIDs) {
        Cursor c = null;
        List<Room> rooms = new ArrayList<>();

        try {
            VelriFenDatabaseHelper database = VelriFenDatabaseHelper.getInstance(context);
            // The ids are joined with commas into the SQL text itself, not into the argument
            // array, which is null; for example ["3","7"] gives _id IN (3,7).
            String idsQueryString= TextUtils.join(",", roomIDs);
            c = database.getReadableDatabase().query(TABLE,
                    new String[] { KEY_ID, COL_ROOM_NAME, COL_ROOM_BUTTON_TITLE, COL_ROOM_DISPLAY_NAME, COL_APP_ID },
                    KEY_ID + " IN (" + idsQueryString + ")",
                    null, null, null, null);

            while (c.moveToNext()) {
                rooms.add(roomWithCursor(c));
            }
        }
        catch (Exception e) {
            // On failure the stack trace is printed and the rooms read before it are still
            // returned.
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return rooms;
    }

    public static List<Room> getRoomsWithNamePrefix(Context context, String prefix, boolean shouldSort) {
        Cursor c = null;
        List<Room> rooms = new ArrayList<>();

        // Turns the prefix into a LIKE pattern, e.g. "Kit" becomes "Kit%", matching any room name
        // that starts with it; a % or _ inside the prefix also acts as a wildcard.
        prefix += "%";

        try {
            VelriFenDatabaseHelper database = VelriFenDatabaseHelper.getInstance(context);
            // Filters on roomName but, when shouldSort is true, orders by display_name ascending;
            // otherwise the row order is left to SQLite.
            c = database.getReadableDatabase().query(TABLE,
                    new String[] { KEY_ID, COL_ROOM_NAME, COL_ROOM_BUTTON_TITLE, COL_ROOM_DISPLAY_NAME, COL_APP_ID },
                    "(" + COL_ROOM_NAME + " LIKE ?)",
                    new String[] { prefix }, null, null,

                    shouldSort ? COL_ROOM_DISPLAY_NAME + " ASC" : null);

            while (c.moveToNext()) {
                rooms.add(roomWithCursor(c));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return rooms;
    }

    public static List<Room> getRoomsWithNamePrefix(Context context, String prefix) {
        // Unsorted form of the prefix search.
        return getRoomsWithNamePrefix(context, prefix, false);
    }
    //=========================================================================
    // Required for ContentSyncDelegate
    //=========================================================================

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public long store(Context context, Room item) {
        // Copies all five fields; insertOrUpdate from VelriFenDAO is keyed on KEY_ID, and its long
        // result is passed back to the caller.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.getId());
        values.put(COL_ROOM_NAME, item.getRoomName());
        values.put(COL_ROOM_BUTTON_TITLE, item.getButtonTitle());
        values.put(COL_ROOM_DISPLAY_NAME, item.getDisplayName());
        values.put(COL_APP_ID, item.getApplicationId());

        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    @Override
    public List<String> getListOfStoredIDs(Context context) {
        // Reads every value of the id column through the inherited getColumnValues.
        return getColumnValues(context, TABLE, KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> queueIDs) {
        // Deletes the rows whose id appears in queueIDs, through the inherited helper.
        removeAllEntriesFromList(context, TABLE, KEY_ID, queueIDs);
    }

}

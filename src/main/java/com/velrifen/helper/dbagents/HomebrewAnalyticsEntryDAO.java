/*
 * Records analytics touch entries in a local table and reads them back. store inserts a new row on
 * every call, since the schema has no key column and no existence check is made. getAllEntries and
 * getEntriesOlderThan scan the whole table, parse the numeric text columns back into integers and
 * longs, and build HomebrewAnalyticsEntry models. removeEntryForTimeStemp deletes by timestamp,
 * since no row id is stored or returned. Read failures are printed or logged and produce a
 * possibly partial list rather than an exception.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.models.HomebrewAnalyticsEntry;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomebrewAnalyticsEntryDAO extends VelriFenDAO {



    /**
     * Log tag shared by every message this class writes.
     */
    public static final String HB_TAG = "Homebrew_operation";


    public static final String COL_USER_ID = "user_id";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_TOUCH_REMOTE_ID = "touch_remote_id";
    public static final String COL_TOUCH_NOTES = "touch_notes";
    public static final String COL_TOUCH_TIMESTAMP = "touch_timestamp";
    public static final String COL_TOUCH_TYPE = "touch_type";
    public static final String COL_IS_WIFI_ENABLED = "is_wifi_enabled";
    public static final String COL_IS_CELLULAR_ENABLED = "is_cellular_enabled";

    /**
     * Holds only the eight value columns and no id column, so rows can be targeted only by their
     * values, as the timestamp delete does.
     */
    public LinkedHashMap<String, String> fieldTypes;



    public HomebrewAnalyticsEntryDAO() {
        this.fieldTypes = new LinkedHashMap<String, String>();

        this.fieldTypes.put(COL_USER_ID, "TEXT");
        this.fieldTypes.put(COL_APP_ID, "TEXT");
        this.fieldTypes.put(COL_TOUCH_REMOTE_ID, "TEXT");
        this.fieldTypes.put(COL_TOUCH_NOTES, "TEXT");
        this.fieldTypes.put(COL_TOUCH_TIMESTAMP, "TEXT");
        this.fieldTypes.put(COL_TOUCH_TYPE, "TEXT");
        this.fieldTypes.put(COL_IS_WIFI_ENABLED, "TEXT");
        this.fieldTypes.put(COL_IS_CELLULAR_ENABLED, "TEXT");
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    public static final String TABLE = "table_homebrew_entry";



    @Override
    public String getTableName() {
        return TABLE;
    }

    /**
     * Inserts on every call, so storing the same entry twice yields two rows. Only a result of 0
     * is logged; whatever insert returns goes back to the caller unchanged.
     */
    public long store(Context context, HomebrewAnalyticsEntry contentModel) {
        ContentValues cv = new ContentValues();

        cv.put(COL_USER_ID, contentModel.getUserID());
        cv.put(COL_APP_ID, contentModel.getAppID());
        cv.put(COL_TOUCH_REMOTE_ID, contentModel.getTouchRemoteID());
        cv.put(COL_TOUCH_NOTES, contentModel.getTouchNotes());
        cv.put(COL_TOUCH_TIMESTAMP, contentModel.getTouchTimestamp());
        cv.put(COL_TOUCH_TYPE, contentModel.getTouchType());
        cv.put(COL_IS_WIFI_ENABLED, contentModel.isWiFiEnabled());
        cv.put(COL_IS_CELLULAR_ENABLED, contentModel.isCellularEnabled());

        long result= insert(context, TABLE, cv);
        if (result==0){
            Log.d(HB_TAG,"Could not save analytics entry "+contentModel.getTouchType());
        }
        return result;
    }

    /**
     * Returns every row as a model. user_id, app_id and touch_remote_id must parse as ints and
     * touch_timestamp as a long. A null or non-numeric value throws, and because the catch sits
     * outside the loop, rows read before it are returned and the rest are skipped. Example: if the
     * third of five rows has app_id "abc", two entries come back.
     */
    public static List<HomebrewAnalyticsEntry> getAllEntries(Context context) {

        Cursor cursor = null;

        List<HomebrewAnalyticsEntry> result = new ArrayList<HomebrewAnalyticsEntry>();

        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context)
                    .getReadableDatabase();

            String[] cols = new String[]{
                    HomebrewAnalyticsEntryDAO.COL_USER_ID,
                    HomebrewAnalyticsEntryDAO.COL_APP_ID,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_REMOTE_ID,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_NOTES,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_TIMESTAMP,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_TYPE,
                    HomebrewAnalyticsEntryDAO.COL_IS_WIFI_ENABLED,
                    HomebrewAnalyticsEntryDAO.COL_IS_CELLULAR_ENABLED,
            };

            // No selection and no ordering are given, so rows arrive in whatever order SQLite
            // scans the table.
            cursor = db.query(HomebrewAnalyticsEntryDAO.TABLE, cols, null, null, null, null, null);



            if (cursor.moveToFirst()) {
                do {
                    Integer uid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_USER_ID)));

                    Integer aid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_APP_ID)));
                    Integer trid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_REMOTE_ID)));
                    String notes = cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_NOTES));
                    Long timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_TIMESTAMP)));
                    String touchTyp = cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_TYPE));
                    boolean isWIFI = HelperUtil.getBooleanFromString(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_IS_WIFI_ENABLED)));
                    boolean isCellular = HelperUtil.getBooleanFromString(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_IS_CELLULAR_ENABLED)));

                    HomebrewAnalyticsEntry hae=new HomebrewAnalyticsEntry(uid,aid,trid,notes,timestamp,touchTyp,isWIFI,isCellular);
                    result.add(hae);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        Log.d(HB_TAG,"returning "+result.size()+" entries for all entries");

        return result;
    }


    /**
     * Returns the entries whose timestamp is at or below the cutoff. The bound is inclusive: with
     * lessThanThis "1000", a row stamped 1000 is kept and one stamped 1001 is not. The cutoff is
     * parsed again for every row, so if it is not numeric the first row throws and the list comes
     * back empty.
     */
    public static List<HomebrewAnalyticsEntry> getEntriesOlderThan(Context context, String lessThanThis) {

        Cursor cursor = null;

        List<HomebrewAnalyticsEntry> result = new ArrayList<HomebrewAnalyticsEntry>();

        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context)
                    .getReadableDatabase();

            String[] cols = new String[]{
                    HomebrewAnalyticsEntryDAO.COL_USER_ID,
                    HomebrewAnalyticsEntryDAO.COL_APP_ID,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_REMOTE_ID,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_NOTES,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_TIMESTAMP,
                    HomebrewAnalyticsEntryDAO.COL_TOUCH_TYPE,
                    HomebrewAnalyticsEntryDAO.COL_IS_WIFI_ENABLED,
                    HomebrewAnalyticsEntryDAO.COL_IS_CELLULAR_ENABLED,
            };

            // Fetches the whole table; the eighth argument is the row limit, here none. Filtering
            // happens below after Long parsing, so the comparison is numeric, whereas a text
            // comparison on this TEXT column would rank "900" above "1000".
            cursor = db.query(HomebrewAnalyticsEntryDAO.TABLE, cols, null, null, null, null, null,null);


            if (cursor.moveToFirst()) {
                do {

                    // The timestamp is parsed before the filter, so an unparseable timestamp ends
                    // the scan even for a row the filter would have excluded.
                    String time = cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_TIMESTAMP));
                    Long timestamp = Long.parseLong(time);
                    if (timestamp <= Long.parseLong(lessThanThis)){
                        Integer uid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_USER_ID)));

                        Integer aid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_APP_ID)));
                        Integer trid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_REMOTE_ID)));
                        String notes = cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_NOTES));
                        String touchTyp = cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_TOUCH_TYPE));
                        boolean isWIFI = HelperUtil.getBooleanFromString(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_IS_WIFI_ENABLED)));
                        boolean isCellular = HelperUtil.getBooleanFromString(cursor.getString(cursor.getColumnIndex(HomebrewAnalyticsEntryDAO.COL_IS_CELLULAR_ENABLED)));

                        HomebrewAnalyticsEntry hae=new HomebrewAnalyticsEntry(uid,aid,trid,notes,timestamp,touchTyp,isWIFI,isCellular);
                        result.add(hae);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        Log.d(HB_TAG,"FOR lessthan "+lessThanThis+" returning "+result.size()+" entries");

        return result;
    }

    /**
     * Deletes every row whose touch_timestamp text equals the given value, so entries that share a
     * timestamp are removed together. Exceptions are only logged, so the caller cannot tell a
     * failed delete from one that matched nothing.
     */
    public static void removeEntryForTimeStemp(Context context, Long timestamp) {
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context)
                    .getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE + " WHERE " + COL_TOUCH_TIMESTAMP + "='" + timestamp + "'");



        } catch (Exception e) {
           Log.d(HB_TAG," Exception during deleting entry");
        }
    }
}

/*
 * Stores app messages locally and derives lists and counts from them. getAllMessages reads every
 * row into MobileMessage models, getAllActiveMessages filters that list by isActiveMessage, and
 * getAllNonDismissedActiveMessages filters it again by dismissal. The read-marking and counting
 * methods build on that last list, so each of their calls rereads the whole table. store upserts
 * by id and keeps the stored read and dismiss times when the model brings none, while setAsDismiss
 * writes only the dismiss time. Times written here are seconds since 1970 from HelperUtil.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MobileMessageDAO extends VelriFenDAO  {

    public static final String TABLE = "table_mobile_message";
    /**
     * Maps each column name to its SQL type, in insertion order with _id first.
     */
    public LinkedHashMap<String, String> fieldTypes;

    public static final String KEY_ID = "_id";
    public static final String COL_APP_ID = "app_id";
    public static final String COL_TITLE = "title";
    public static final String COL_BODY = "body";
    public static final String COL_START_TIME = "start_time";
    public static final String COL_STOP_TIME = "stop_time";
    public static final String COL_READ_TIME = "read_time";
    public static final String COL_DISMISS_TIME = "dismiss_time";
    public static final String COL_IS_DISMISSABLE = "is_dismissable";

    public MobileMessageDAO() {
        this.fieldTypes = new LinkedHashMap<String, String>();

        this.fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        this.fieldTypes.put(COL_APP_ID, "TEXT");
        this.fieldTypes.put(COL_TITLE, "TEXT");
        this.fieldTypes.put(COL_BODY, "TEXT");
        this.fieldTypes.put(COL_START_TIME, "TEXT");
        this.fieldTypes.put(COL_STOP_TIME, "TEXT");
        this.fieldTypes.put(COL_READ_TIME, "TEXT");
        this.fieldTypes.put(COL_DISMISS_TIME, "TEXT");
        this.fieldTypes.put(COL_IS_DISMISSABLE, "TEXT");
    }

    /**
     * Returns every stored message, or an empty list when the table has none or the query fails. A
     * failure partway through returns the messages read so far. result is created before the
     * query, so the method does not return null.
     */
    public static List<MobileMessage> getAllMessages(Context context) {

        Cursor cursor = null;


        List<MobileMessage> result = null;
        try {
            result = new ArrayList<MobileMessage>();

            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();

            String[] cols = new String[]{
                    MobileMessageDAO.KEY_ID,
                    MobileMessageDAO.COL_APP_ID,
                    MobileMessageDAO.COL_TITLE,
                    MobileMessageDAO.COL_BODY,
                    MobileMessageDAO.COL_START_TIME,
                    MobileMessageDAO.COL_STOP_TIME,
                    MobileMessageDAO.COL_READ_TIME,
                    MobileMessageDAO.COL_DISMISS_TIME,
                    MobileMessageDAO.COL_IS_DISMISSABLE

            };

            cursor = db.query(MobileMessageDAO.TABLE, cols, null, null, null, null, null);



            if (cursor.moveToFirst()) {
                do {
                    String uuid = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.KEY_ID));
                    String app_id = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_APP_ID));
                    String title = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_TITLE));
                    String body = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_BODY));
                    String start = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_START_TIME));
                    String stop = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_STOP_TIME));
                    String read = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_READ_TIME));
                    String dismiss = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_DISMISS_TIME));
                    // The dismissable flag is stored as text and read as true when it contains
                    // "1": "1" gives true, while null, an empty string or "0" give false.
                    String isDismiss = cursor.getString(cursor.getColumnIndex(MobileMessageDAO.COL_IS_DISMISSABLE));
                    boolean isDismissible = false;
                    if (isDismiss!= null && isDismiss.contains("1")){

                        isDismissible=true;
                    }


                    // The constructor takes the app id first and the row id second, the reverse of
                    // the column order.
                    result.add(new MobileMessage(app_id,uuid, title, body, start, stop, read, dismiss, isDismissible));
                } while (cursor.moveToNext());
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
     * Marks every non-dismissed active message as read at the current time, written as seconds in
     * a decimal string. Each message is written back through store one at a time. Because its read
     * time is now non-empty, the update path keeps that column instead of dropping it. Messages
     * outside that list keep their stored read time.
     */
    public static void updateReadTimeForAllNonDismissedMessages(Context context){

        List<MobileMessage> nonDismissMobileMessages = getAllNonDismissedActiveMessages(context);
        long readSecSince1970 = HelperUtil.getSecSince1970();
        MobileMessageDAO mobileMessageDAO = new MobileMessageDAO();
        for (MobileMessage msg : nonDismissMobileMessages){
            msg.setReadTime(readSecSince1970+"");
            mobileMessageDAO.store(context, msg);
        }
    }

    public static List<MobileMessage> getAllActiveMessages(Context context){
        // Filters the full list in memory; MobileMessage.isActiveMessage decides which messages
        // count as active.
        List<MobileMessage> allMessages = getAllMessages(context);
        List<MobileMessage> allActiveMessages = new ArrayList<MobileMessage>();
        for (MobileMessage msg : allMessages){
            if (msg.isActiveMessage()){
                allActiveMessages.add(msg);
            }
        }
        return allActiveMessages;
    }

    /**
     *
     * @param context
     * @return A list of all nonDismissed active Messages
     */
    public static List<MobileMessage> getAllNonDismissedActiveMessages(Context context){
        List<MobileMessage> allActiveMessages = getAllActiveMessages(context);
        List<MobileMessage> allNonDismissActiveMessages = new ArrayList<MobileMessage>();
        // A message that cannot be dismissed is kept in every case, and a dismissable one only
        // while its dismiss time is null or empty. Example: a dismissable message with dismiss
        // time "42" is dropped, and one with "" is kept.
        for (MobileMessage msg: allActiveMessages){
            if (!msg.isAppDismissable()){
                allNonDismissActiveMessages.add(msg);
            }else {
                if ( msg.getDismissedTime()==null || msg.getDismissedTime().length()==0){
                    allNonDismissActiveMessages.add(msg);
                }
            }
        }
        return allNonDismissActiveMessages;
    }



    /**
     * Writes only the dismiss column, set to the current seconds, to the row matching the
     * message's id; other columns are left as they are.
     */
    public static void setAsDismiss(Context context, MobileMessage msg){
        ContentValues cv = new ContentValues();
        long dismissSecSince1970 = HelperUtil.getSecSince1970();
        cv.put(MobileMessageDAO.COL_DISMISS_TIME, dismissSecSince1970);
        update(context, MobileMessageDAO.TABLE, cv, MobileMessageDAO.KEY_ID, msg.getId());
    }

    /**
     * Returns the number of unread MobileMessages in this device
     * @param context
     * @return int: number of Messages that are active, but have not been previously viewed for this device
     */

    public  static int getUnreadMessageCount(Context context){

        // Counts only within the non-dismissed active list, so a dismissed or inactive message
        // adds nothing even when it is unread.
        List<MobileMessage> allNonDismissActiveMessages  = getAllNonDismissedActiveMessages(context);
        int unreadCnt =0;
        for (MobileMessage msg : allNonDismissActiveMessages){
            if (!msg.isRead()){
                unreadCnt++;
            }
        }
        Log.d("Count unread",""+unreadCnt);

        return unreadCnt;
    }
    public static int getActiveMessageCount(Context context){
        // Every message in this list has already passed isActiveMessage once inside
        // getAllActiveMessages, and here each one is checked again.
        List<MobileMessage> allNonDismissActiveMessages  = getAllNonDismissedActiveMessages(context);
        int activeCnt =0;
        for (MobileMessage msg : allNonDismissActiveMessages){
            if (msg.isActiveMessage()){
                activeCnt ++;
            }
        }
        Log.d("Count active",""+activeCnt);

        return activeCnt;
    }




    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return this.fieldTypes;
    }

    @Override
    public String getTableName() {
        return MobileMessageDAO.TABLE;
    }

    /**
     * Lists every stored _id through the base class. This class declares no sync interface, so
     * this method and the bulk delete below are plain public methods keyed on _id.
     */
    public List<String> getListOfStoredIDs(Context context) {
        return VelriFenDAO.getColumnValues(context, MobileMessageDAO.TABLE, MobileMessageDAO.KEY_ID);
    }

    public void deleteEntriesFromList(Context context, List<String> IDs) {
        removeAllEntriesFromList(context, MobileMessageDAO.TABLE, MobileMessageDAO.KEY_ID, IDs);
    }

    /**
     * Takes a MobileMessage object and store it in the local database
     * @param context
     * @param m
     * @return long:  the result of the insert or update, -1 if storing failed
     *
     */
    public long store(Context context, MobileMessage m) {
        ContentValues cv = new ContentValues();
        cv.put(MobileMessageDAO.KEY_ID, m.getId());
        cv.put(MobileMessageDAO.COL_APP_ID, m.getApplicationId());
        cv.put(MobileMessageDAO.COL_TITLE, m.getTitle());
        cv.put(MobileMessageDAO.COL_BODY, m.getBody());
        cv.put(MobileMessageDAO.COL_START_TIME, m.getStart());
        cv.put(MobileMessageDAO.COL_STOP_TIME, m.getStop());
        cv.put(MobileMessageDAO.COL_READ_TIME, m.getReadTime());
        cv.put(MobileMessageDAO.COL_DISMISS_TIME, m.getDismissedTime());
        m.isAppDismissable();
        cv.put(COL_IS_DISMISSABLE, m.isAppDismissable());

        long result;
        // An existing row is updated rather than replaced. _id is taken out of the values so the
        // key is not rewritten. Read and dismiss times are removed when the model's are null or
        // empty, so a refreshed message keeps the times already stored. Example: with a stored
        // read time "42" and an incoming null, the column stays "42".
        if (isEntryAlreadyExist(context, MobileMessageDAO.TABLE, MobileMessageDAO.KEY_ID, m.getId())) {
            cv.remove(MobileMessageDAO.KEY_ID);
            // update, but make sure that we are not overwriting KEY_ID
            if ((m.getReadTime()==null) || (m.getReadTime().isEmpty())){
                cv.remove(MobileMessageDAO.COL_READ_TIME);
            }
            if ( (m.getDismissedTime()==null)|| (m.getDismissedTime().isEmpty()))
            {
                cv.remove(MobileMessageDAO.COL_DISMISS_TIME);
            }
            result =  update(context, MobileMessageDAO.TABLE, cv, MobileMessageDAO.KEY_ID, m.getId());


        } else {
            // insert
            result = insert(context, MobileMessageDAO.TABLE, cv);
        }

        // -1 is logged as a failure and any other value as success; the value itself is returned
        // either way.
        if(result != -1){
            Log.d("TAG", "tag store success");
        }else {
            Log.d("TAG", "tag store failed");
        }

        return result;
    }


}

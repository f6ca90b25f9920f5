/*
 * Persists form submissions in SQLite and rebuilds them as FormSubmission objects. store flattens
 * a submission into one row, writing the form data as JSON text and the sync flag as 1 or 0. The
 * static readers parse every column back from its string form and re-parse the JSON. getAllEntries
 * returns every row, while getEntriesOlderThan scans all rows and filters in Java on the completed
 * value. Rows are deleted by start value, by id list, or all at once.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrifen.helper.models.FormSubmission;
import com.velrifen.helper.utilities.D;
import com.velrifen.helper.utilities.UpdateManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FormSubmissionDAO extends VelriFenDAO{

    public static final String TABLE = "table_formsubmissions";
    public static final String KEY_ID = "_id";
    public static final String COL_FORM_KEY = "form_key";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_FORM_DATA = "form_data";
    public static final String COL_SUBMISSION_COMPLETED = "submission_completed";
    public static final String COL_SUBMISSION_STARTED = "submission_started";
    public static final String COL_SUBMISSION_UNIQUE_ID = "submission_unique_id";
    public static final String COL_NEEDS_SYNC = "needs_sync";

    /**
     * Column name to SQL type in declaration order, returned to the base DAO by getFieldTypes.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();
    public FormSubmissionDAO(){
        super();


        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_USER_ID, "INTEGER");
        fieldTypes.put(COL_FORM_KEY, "TEXT");
        fieldTypes.put(COL_SUBMISSION_COMPLETED, "INTEGER");
        fieldTypes.put(COL_SUBMISSION_STARTED, "INTEGER");
        fieldTypes.put(COL_SUBMISSION_UNIQUE_ID, "INTEGER");
        fieldTypes.put(COL_FORM_DATA, "TEXT");
        fieldTypes.put(COL_NEEDS_SYNC, "INTEGER");



    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public long store(Context context, FormSubmission formSubmission) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, formSubmission.getId());
        cv.put(COL_USER_ID, formSubmission.getUserId());
        cv.put(COL_FORM_KEY, formSubmission.getFormKey());
        cv.put(COL_SUBMISSION_COMPLETED, formSubmission.getSubmissionCompleted());
        cv.put(COL_SUBMISSION_STARTED, formSubmission.getSubmissionStarted());
        cv.put(COL_SUBMISSION_UNIQUE_ID, formSubmission.getSubmissionUniqueId());
        // getFormData must be non-null. The readers cast the parsed text to JsonObject, so only a
        // JSON object round-trips without landing in their catch blocks.
        cv.put(COL_FORM_DATA, formSubmission.getFormData().toString());
        // The readers treat any non-zero stored value as true.
        cv.put(COL_NEEDS_SYNC, formSubmission.getNeedsSync()? 1 : 0);

        return insertOrUpdate(context, TABLE, cv, KEY_ID);
    }

    public List<String> getListOfStoredIDs(Context context) {
        return getColumnValues(context, TABLE, KEY_ID);
    }

    public void deleteEntriesFromList(Context context, List<String> idsToDelete) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idsToDelete);
    }

    /**
     * Returns an empty list, not null, for an empty table. Every column is read as a string and
     * parsed, so a null or non-numeric cell throws NumberFormatException. That ends the scan, but
     * rows built before the failure are still returned, unless the non-production branch clears
     * the table.
     */
    public static List<FormSubmission> getAllEntries (Context context) {
        List<FormSubmission> formSubmissions = new ArrayList<>();
        Cursor c = null;
        try {
            c = VelriFenDatabaseHelper.getInstance(context).
                    getReadableDatabase().query(TABLE, new String[] {COL_USER_ID, COL_FORM_KEY,
                            COL_SUBMISSION_COMPLETED, COL_SUBMISSION_STARTED, COL_SUBMISSION_UNIQUE_ID,
                            COL_FORM_DATA, COL_NEEDS_SYNC}, null, null, null, null, null);
            // Each row is read from the columns named in the query; _id is not among them.
            if(c.moveToFirst()) {
                Gson gson = new Gson();
                do{
                    int userId = Integer.parseInt(c.getString(c.getColumnIndex(COL_USER_ID)));
                    String formKey = c.getString(c.getColumnIndex(COL_FORM_KEY));
                    int submissionCompleted =Integer.parseInt(c.getString(c.getColumnIndex(COL_SUBMISSION_COMPLETED)));
                    int submissionStarted = Integer.parseInt(c.getString(c.getColumnIndex(COL_SUBMISSION_STARTED)));
                    int submissionUniqueId = Integer.parseInt(c.getString(c.getColumnIndex(COL_SUBMISSION_UNIQUE_ID)));
                    String formData = c.getString(c.getColumnIndex(COL_FORM_DATA));
                    // For example, a stored "1" gives true and "0" gives false.
                    boolean needSync = Integer.parseInt(c.getString(c.getColumnIndex(COL_NEEDS_SYNC)))!=0;

                    JsonParser parser = new JsonParser();
                    // Stored text that is a JSON array or primitive makes this cast throw
                    // ClassCastException, which ends the scan in the catch below.
                    JsonObject jsonObject = (JsonObject) parser.parse(formData);

                    FormSubmission formSubmission = new FormSubmission(userId, formKey,
                            submissionStarted, submissionCompleted, jsonObject, needSync);
                    // The constructor takes no unique id, so it is set afterwards.
                    formSubmission.setSubmissionUniqueId(submissionUniqueId);

                    formSubmissions.add(formSubmission);
                }while(c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // outside production, unreadable stored entries are reported and wiped
            if (!UpdateManager.shouldUseProduction())
            {
                // Toast must run on the main thread, so it is posted to the main looper, which
                // lets this branch run from any calling thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"Images are still too big", Toast.LENGTH_LONG).show();
                    }
                });
                // Runs at once on the calling thread, usually before the posted toast appears, and
                // deletes every row, including ones that parsed correctly.
                removeAllEntries(context);
            }

        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        D.debug("returning " + formSubmissions.size() + " entries for all entries");
        return formSubmissions;
    }

    /**
     * date must be a numeric string, otherwise parsing throws and the result is empty. Rows are
     * kept when completed is less than or equal to date. With date "100", completed values 100 and
     * 40 are kept but 101 is not. The completed value is compared as a long, then parsed again as
     * an int. A value above the int range therefore passes the comparison but throws, which ends
     * the scan.
     */
    public static List<FormSubmission> getEntriesOlderThan (Context context, String date) {
        List<FormSubmission> formSubmissions = new ArrayList<>();
        Cursor c = null;
        try {
            c = VelriFenDatabaseHelper.getInstance(context).
                    getReadableDatabase().query(TABLE, new String[] {COL_USER_ID, COL_FORM_KEY,
                            COL_SUBMISSION_COMPLETED, COL_SUBMISSION_STARTED, COL_SUBMISSION_UNIQUE_ID,
                            COL_FORM_DATA, COL_NEEDS_SYNC}, null, null, null, null, null);
            if(c.moveToFirst()) {
                Gson gson = new Gson();
                do{
                    if((Long.parseLong(c.getString(c.getColumnIndex(COL_SUBMISSION_COMPLETED)))) <= (Long.parseLong(date))) {
                        int userId = Integer.parseInt(c.getString(c.getColumnIndex(COL_USER_ID)));
                        String formKey = c.getString(c.getColumnIndex(COL_FORM_KEY));
                        int submissionCompleted =Integer.parseInt(c.getString(c.getColumnIndex(COL_SUBMISSION_COMPLETED)));
                        int submissionStarted = Integer.parseInt(c.getString(c.getColumnIndex(COL_SUBMISSION_STARTED)));
                        String formData = c.getString(c.getColumnIndex(COL_FORM_DATA));
                        boolean needSync = Integer.parseInt(c.getString(c.getColumnIndex(COL_NEEDS_SYNC)))!=0;

                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = (JsonObject) parser.parse(formData);

                        FormSubmission formSubmission = new FormSubmission(userId, formKey,
                                submissionStarted, submissionCompleted, jsonObject, needSync);

                        formSubmissions.add(formSubmission);}
                }while(c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        D.debug("returning " + formSubmissions.size() + " entries for all entries");
        return formSubmissions;
    }

    /**
     * Deletes every row whose started value equals date, which may be none, one or many rows. A
     * null date renders as "=null", and that never matches in SQL. Failures are only logged.
     */
    public static void removeEntryForStartTime(Context context, Integer date) {
        try {

            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).
                    getWritableDatabase();
            String q = "DELETE FROM "+ TABLE + " WHERE " + COL_SUBMISSION_STARTED+"=" + date;
            db.execSQL(q);
        }catch (Exception e) {
            Log.d("FORM_TAG"," Exception during deleting entry");
        }
    }

    /**
     * Empties the table. getAllEntries also calls this after a read failure outside production.
     */
    public static void removeAllEntries(Context context) {
        try {

            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).
                    getWritableDatabase();
            String q = "DELETE FROM "+ TABLE;
            db.execSQL(q);
        }catch (Exception e) {
            Log.d("FORM_TAG"," Exception during deleting entry");
        }
    }

}

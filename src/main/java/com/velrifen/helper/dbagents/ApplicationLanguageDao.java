package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.ApplicationLanguage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * An DAO to handle ApplicationLanguage database creation,
 * insertion, and querying
 */
public class ApplicationLanguageDao extends VelriFenDAO
        implements ContentSyncDelegate<ApplicationLanguage> {

    public static final String TABLE = "table_application_language";

    public static final String KEY_ID = "_id";
    private static final String COL_LANGUAGE_CODE = "language_code";
    private static final String COL_LANGUAGE_NAME = "language_name";
    private static final String COL_APP_INTERFACE_ENABLED = "app_interface_enabled";
    private static final String COL_APP_CONTENT_ENABLED = "app_content_enabled";

    /**
     * Static and filled once in the static block, so all instances share one column map.
     */
    private static final LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();
    private static final String QUERY_SELECT_ALL = "SELECT * FROM " + TABLE;

    static {
            // Both flag columns are TEXT because store writes them as "true"/"false" strings, not
            // integers.
            fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
            fieldTypes.put(COL_LANGUAGE_CODE, "TEXT");
            fieldTypes.put(COL_LANGUAGE_NAME, "TEXT");
            fieldTypes.put(COL_APP_INTERFACE_ENABLED, "TEXT");
            fieldTypes.put(COL_APP_CONTENT_ENABLED, "TEXT");
    }

    /**
     * Gets the name of the specific entity's table in String format
     * e.g. "table_collection"
     */
    @Override
    public String getTableName() {
        return TABLE;
    }

    /**
     * Gets list of all column names and their field types
     */
    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    /**
     * Stores an ApplicationLanguage object in the database using the provided context
     *
     * @param context         A context to use for opening the database
     * @param applicationLang The ApplicationLanguage object to store
     * @return the ID or rowId of the record inserted or updated, depending on which method was used
     */
    @Override
    public long store(Context context, ApplicationLanguage applicationLang) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, applicationLang.getId());
        values.put(COL_LANGUAGE_CODE, applicationLang.getLanguageCode());
        values.put(COL_LANGUAGE_NAME, applicationLang.getLanguageName());
        // Boolean.toString gives "true" or "false"; the reader lower-cases and parses this text
        // back.
        values.put(COL_APP_INTERFACE_ENABLED,
                Boolean.toString(applicationLang.getAppInterfaceEnabled()));
        values.put(COL_APP_CONTENT_ENABLED,
                Boolean.toString(applicationLang.getAppContentEnabled()));
        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    /**
     * Queries for all ApplicationLanguages
     *
     * @return the list of ApplicationLanguages
     */
    public List<ApplicationLanguage> getAllApplicationLanguages(SQLiteDatabase database) {
        List<ApplicationLanguage> returnValue = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = database.rawQuery(QUERY_SELECT_ALL, null)) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
                String languageCode = cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_CODE));
                String languageName = cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_NAME));

                boolean appInterfaceEnabled;
                boolean appContentEnabled;

                // A NULL column falls back to a default instead of reaching toLowerCase, which
                // would throw on null.
                if (cursor.getString(cursor.getColumnIndex(COL_APP_INTERFACE_ENABLED)) == null) {
                    // no stored value: only the English interface is enabled
                    appInterfaceEnabled = languageCode.equals("eng");
                } else {
                    // parseBoolean returns true only for "true" ignoring case, so any other stored
                    // text reads as false; Locale.US keeps lower-casing independent of the device
                    // locale.
                    appInterfaceEnabled = Boolean.parseBoolean(
                            cursor.getString(cursor.getColumnIndex(COL_APP_INTERFACE_ENABLED))
                                    .toLowerCase(Locale.US));
                }
                if (cursor.getString(cursor.getColumnIndex(COL_APP_CONTENT_ENABLED)) == null) {
                    // no stored value: content translations are disabled
                    appContentEnabled = false;
                } else {
                    appContentEnabled = Boolean.parseBoolean(
                            cursor.getString(cursor.getColumnIndex(COL_APP_CONTENT_ENABLED))
                                    .toLowerCase(Locale.US));
                }

                returnValue.add(new ApplicationLanguage(
                        id, languageCode, languageName, appInterfaceEnabled, appContentEnabled));
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        // Empty when the table has no rows.
        return returnValue;
    }

    /**
     * Queries stored ApplicationLanguages Id
     *
     * @param context A context to use for opening the database
     * @return the list of ApplicationLanguage IDs
     */
    @Override
    public List<String> getListOfStoredIDs(Context context) {
        return getColumnValues(context, TABLE, KEY_ID);
    }

    /**
     * Deletes multiple specified ApplicationLanguage entries from the local database
     *
     * @param context Reference to a Context from which to attach to the database
     * @param idList  List of IDs to be deleted
     */
    @Override
    public void deleteEntriesFromList(Context context, List<String> idList) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idList);
    }
}

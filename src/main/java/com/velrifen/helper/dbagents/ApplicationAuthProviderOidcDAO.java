package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.models.ApplicationAuthProviderOIDC;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * DAO for stored OIDC login providers; column names and types come from fieldTypes, which the
 * VelriFenDAO subclass exposes through getFieldTypes.
 */
public class ApplicationAuthProviderOidcDAO extends VelriFenDAO{

    public static final String TABLE = "table_application_auth_provider_oidc";
    public static final String KEY_ID = "_id";
    public static final String COL_READABLE_NAME = "readable_name";
    public static final String COL_ICON_BASE_64 = "icon_base_64";
    public static final String COL_CLIENT_ID = "client_id";
    public static final String COL_ISSUER = "issuer";
    public static final String COL_AUTHENTICATION_ENDPOINT = "authentication_endpoint";
    public static final String COL_TOKEN_ENDPOINT = "token_endpoint";
    public static final String COL_SCOPE = "scope";

    /**
     * Insertion order is kept by LinkedHashMap, so columns are listed in the order they are put
     * here; this map is per instance, unlike the static map in ApplicationLanguageDao.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();

    public ApplicationAuthProviderOidcDAO() {
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_READABLE_NAME, "TEXT");
        fieldTypes.put(COL_ICON_BASE_64, "TEXT");
        fieldTypes.put(COL_CLIENT_ID, "TEXT");
        fieldTypes.put(COL_ISSUER, "TEXT");
        fieldTypes.put(COL_AUTHENTICATION_ENDPOINT, "TEXT");
        fieldTypes.put(COL_TOKEN_ENDPOINT, "TEXT");
        fieldTypes.put(COL_SCOPE, "TEXT");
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
     * Stores an ApplicationAuthProviderOIDC object in the database using the application context
     *
     * @param toStore The ApplicationAuthProviderOIDC object to store
     *
     * @return the ID or rowId of the record inserted or updated, depending on which method was used
     */
    public long store(ApplicationAuthProviderOIDC toStore) {
        // Every column, including the id, is written on each store, so a null getter value
        // overwrites the stored column with NULL.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, toStore.getId());
        values.put(COL_READABLE_NAME, toStore.getReadableName());
        values.put(COL_ICON_BASE_64, toStore.getIconBase64());
        values.put(COL_CLIENT_ID, toStore.getClientID());
        values.put(COL_ISSUER, toStore.getIssuer());
        values.put(COL_AUTHENTICATION_ENDPOINT, toStore.getAuthenticationEndpoint());
        values.put(COL_TOKEN_ENDPOINT, toStore.getTokenEndpoint());
        values.put(COL_SCOPE, toStore.getScope());
        // Uses the shared application context rather than a caller-supplied one, so
        // HelperUtil.appContext must be set before this is called.
        return insertOrUpdate(HelperUtil.appContext, TABLE, values, KEY_ID);
    }

    /**
     * Queries stored ApplicationAuthProviderOIDC Ids
     *
     * @return the list of ApplicationAuthProviderOIDC IDs
     */
    public List<String> getListOfStoredIDs() {
        // Ids come back as strings even though the key column is declared INTEGER.
        return getColumnValues(HelperUtil.appContext, TABLE, KEY_ID);
    }

    /**
     * Creates an ApplicationAuthProviderOIDC object from a cursor
     *
     * @param cursor The cursor containing an ApplicationAuthProviderOIDC record
     *
     * @return the ApplicationAuthProviderOIDC object
     */
    private static ApplicationAuthProviderOIDC oidcWithCursor(Cursor cursor) {
        // Assumes every listed column is in the cursor's projection; getColumnIndex returns -1 for
        // a missing column and getString would then fail.
        ApplicationAuthProviderOIDC oidc = new ApplicationAuthProviderOIDC();
        // The id is read as a string to match the String id used by getWithID and
        // getListOfStoredIDs.
        oidc.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
        oidc.setReadableName(cursor.getString(cursor.getColumnIndex(COL_READABLE_NAME)));
        oidc.setIconBase64(cursor.getString(cursor.getColumnIndex(COL_ICON_BASE_64)));
        oidc.setClientID(cursor.getString(cursor.getColumnIndex(COL_CLIENT_ID)));
        oidc.setIssuer(cursor.getString(cursor.getColumnIndex(COL_ISSUER)));
        oidc.setAuthenticationEndpoint(cursor.getString(cursor.getColumnIndex(COL_AUTHENTICATION_ENDPOINT)));
        oidc.setTokenEndpoint(cursor.getString(cursor.getColumnIndex(COL_TOKEN_ENDPOINT)));
        oidc.setScope(cursor.getString(cursor.getColumnIndex(COL_SCOPE)));
        return oidc;
    }

    /**
     * Queries for an ApplicationAuthProviderOIDC object using an Id
     *
     * @param toObtainId The Id for the item to be obtained
     *
     * @return the ApplicationAuthProviderOIDC object, or null if it could not be found in the database.
     */
    public static ApplicationAuthProviderOIDC getWithID(String toObtainId) {
        // Must list every column read by oidcWithCursor, or the cursor would lack a column it
        // looks up.
        String[] projection = {
                KEY_ID,
                COL_READABLE_NAME,
                COL_ICON_BASE_64,
                COL_CLIENT_ID,
                COL_ISSUER,
                COL_AUTHENTICATION_ENDPOINT,
                COL_TOKEN_ENDPOINT,
                COL_SCOPE
        };
        // Bound as a query argument rather than concatenated into the selection string, so the id
        // text cannot alter the SQL.
        String[] selectionArgs = {
            toObtainId
        };

        Cursor cursor = null;
        ApplicationAuthProviderOIDC returnValue = null;

        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(HelperUtil.appContext)
                    .getReadableDatabase();

            // Selects by primary key, so at most one row matches.
            cursor = db.query(
                TABLE,
                projection,
                KEY_ID + "=?",
                selectionArgs,
                null,
                null,
                null);

            // An empty result leaves returnValue null, which is the "not found" result.
            if (cursor.moveToFirst()) {
                returnValue = oidcWithCursor(cursor);
            }
        } catch (Exception e) {
            // Any failure while opening or querying is printed and swallowed, so callers also get
            // null on error, not only when the id is absent.
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether the query succeeded, found
            // nothing or threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Deletes multiple specified ApplicationAuthProviderOIDC entries from the local database
     *
     * @param context Reference to a Context from which to attach to the database
     * @param idList List of IDs to be deleted
     */
    public void deleteEntriesFromList(Context context, List<String> idList) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idList);
    }
}

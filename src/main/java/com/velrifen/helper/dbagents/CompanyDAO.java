package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;

import com.velrifen.helper.models.Company;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A DAO entity to handle Company database creation,
 * insertion, and querying
 */
public class CompanyDAO extends VelriFenDAO {

    public static final String TABLE = "table_company";

    public static final String KEY_ID = "_id";
    public static final String COL_COMPANY_NAME = "companyName";
    public static final String COL_IDENTITY_POOL = "identityPool";

    /**
     * Per-instance column map; insertion order fixes the column order used when the table is
     * defined.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();

    public CompanyDAO() {
            fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
            fieldTypes.put(COL_COMPANY_NAME, "TEXT");
            fieldTypes.put(COL_IDENTITY_POOL, "TEXT");
    }

    /**
     * Gets the name of the specific entity's table in String format
     * e.g. "table_collection"
     */
    @Override
    public String getTableName() { return TABLE; }

    /**
     * Gets list of all column names and their field types
     */
    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
            return fieldTypes;
    }

    /**
     * Stores a Company object in the database using the provided context
     *
     * @param context A context to use for opening the database
     * @param toStore The Company object to store
     *
     * @return the ID or rowId of the record inserted or updated, depending on which method was used
     */
    public long store(Context context, Company toStore) {
        ContentValues values = new ContentValues();
        // The id is included so a repeat store of the same company updates its row instead of
        // adding another.
        values.put(KEY_ID, toStore.getId());
        values.put(COL_COMPANY_NAME, toStore.getCompanyName());
        // A null identity pool is stored as NULL, replacing any earlier value.
        values.put(COL_IDENTITY_POOL, toStore.getIdentityPool());
        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    /**
     * Queries stored Company Ids
     *
     * @param context A context to use for opening the database
     *
     * @return the list of Company IDs
     */
    public List<String> getListOfStoredIDs(Context context) {
        // Ids are returned as strings although the key column is INTEGER.
        return getColumnValues(context, TABLE, KEY_ID);
    }

    /**
     * Deletes multiple specified Company entries from the local database
     *
     * @param context Reference to a Context from which to attach to the database
     * @param idList  List of IDs to be deleted
     */
    public void deleteEntriesFromList(Context context, List<String> idList) {
        removeAllEntriesFromList(context, TABLE, KEY_ID, idList);
    }
}

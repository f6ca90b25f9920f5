/*
 * Stores profile rows in table_profile with an ID, a name and an application ID, and exposes them
 * through the sync delegate contract.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Profile;

import java.util.LinkedHashMap;
import java.util.List;

public class ProfileDAO extends VelriFenDAO implements ContentSyncDelegate<Profile> {



	public static final String TABLE = "table_profile";

	public static final String KEY_ID = "_id";
	public static final String COL_NAME = "name";
	public static final String COL_APP_ID = "app_id";

	public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();



	/**
	 * KEY_ID is the INTEGER primary key; the name and application ID columns are TEXT.
	 */
	public ProfileDAO() {
		fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
		fieldTypes.put(COL_NAME, "TEXT");
		fieldTypes.put(COL_APP_ID, "TEXT");
	}



	@Override
	public LinkedHashMap<String, String> getFieldTypes() {
		return fieldTypes;
	}

	/**
	 * Writes the profile's ID, name and application ID through insertOrUpdate keyed on KEY_ID and
	 * returns its result.
	 */
	@Override
	public long store(Context context, Profile item) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, item.getId());
		values.put(COL_NAME, item.getName());
		values.put(COL_APP_ID, item.getApplicationId());

		long id = insertOrUpdate(context, TABLE, values, KEY_ID);

		return id;
	}

	@Override
	public List<String> getListOfStoredIDs(Context context) {
		return getColumnValues(context, TABLE, KEY_ID);
	}

	/**
	 * Static helper that returns every value of the name column, read through the same inherited
	 * helper as getListOfStoredIDs.
	 */
	public static List<String> getListOfStoredNames(Context context) {
        return getColumnValues(context, TABLE, COL_NAME);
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

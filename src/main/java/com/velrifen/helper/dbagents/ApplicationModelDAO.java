/*
 * Maps ApplicationModel objects to rows of "table_application" through the helper methods
 * inherited from VelriFenDAO. The constructor fills fieldTypes with column names and SQLite types,
 * and getTableName and getFieldTypes expose that schema to the base class. store copies the
 * model's getters into ContentValues and passes them to insertOrUpdate, keyed on the _id column.
 * getListOfStoredIDs reads back every stored _id, and deleteEntriesFromList removes rows by a list
 * of those ids.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;

import com.velrifen.helper.models.ApplicationModel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A DAO entity to handle ApplicationModel database creation,
 * insertion, and querying
 */

public class ApplicationModelDAO extends VelriFenDAO {

    public static final String TABLE = "table_application";

    public static final String KEY_ID = "_id";
    public static final String COL_APP_NAME = "appName";
    public static final String COL_APP_TINT_COLOR = "appTintColor";
    public static final String COL_LOGIN_PORTAL_NAME = "loginPortalName";
    public static final String COL_COMMS_APP_NAME = "commsAppName";
    public static final String COL_COMMS_ENTITY_NAME = "commsEntityName";
    public static final String COL_TERMS_LAST_UPDATED = "termsLastUpdated";
    public static final String COL_SHARE_ENCRYPT_KEY_HEX = "shareEncryptKeyHex";
    public static final String COL_SHARE_ENCRYPT_IV_HEX = "shareEncryptIVHex";
    public static final String COL_EXPIRATION_DAYS = "expirationDays";
    public static final String COL_EXPIRATION_DISMISSALS = "expirationDismissals";
    public static final String COL_CONTACT_EMAIL = "contactEmail";
    public static final String COL_COMMS_ANNOTATIONS_ENABLED = "annotationsEnabled";
    public static final String COL_COLLECT_ANALYTICS_LOCATION = "collectAnalyticsLocation";
    public static final String COL_APP_HEADER_BACKGROUND_COLOR = "appHeaderBackgroundColor";
    public static final String COL_APP_FOOTER_BACKGROUND_COLOR = "appFooterBackgroundColor";
    public static final String COL_APP_ITEM_HIGHLIGHT_COLOR = "appHighlightColor";
    public static final String COL_APP_TAB_COLOR = "appTabColor";
    public static final String COL_APP_ITEM_HIGHLIGHTED_TITLE_COLOR = "appHighlightedTitleColor";
    public static final String COL_APP_ITEM_HIGHLIGHTED_SUBTITLE_COLOR = "appHighlightedSubtitleColor";
    public static final String COL_APP_ITEM_HOVER_COLOR = "appItemHoverColor";
    public static final String COL_APP_ITEM_TITLE_COLOR = "appItemTitleColor";
    public static final String COL_APP_ITEM_SUBTITLE_COLOR = "appItemSubtitleColor";
    public static final String COL_APP_CARD_BACKGROUND_COLOR = "appCardBackgroundColor";
    public static final String COL_APP_TAB_INDICATOR_COLOR = "appTabIndicatorColor";
    public static final String COL_APP_TAB_INDICATOR_HEIGHT = "appTabIndicatorHeight";
    public static final String COL_APP_TAB_INDICATOR_OPACITY = "appTabIndicatorOpacity";
    public static final String COL_SEARCH_ENABLED = "searchEnabled";
    public static final String COL_THUMBNAIL_ENABLED = "thumbnailEnabled";
    /**
     * The same constant serves as the key in fieldTypes and in store, so the column name, leading
     * space included, stays the same in both places as long as both go through this constant.
     */
    public static final String COL_PRIVATE_FILES_ENABLED = " myfiles_enabled"; // the leading space is part of the column name
    public static final String COL_SEARCH_WEIGHT_KEYWORD = "searchWeightKeyword";
    public static final String COL_SEARCH_WEIGHT_FILENAME = "searchWeightFilename";
    public static final String COL_SEARCH_WEIGHT_DISPLAY_NAME = "searchWeightDisplayName";
    public static final String COL_SEARCH_WEIGHT_MINIMUM = "searchWeightMinimum";
    public static final String COL_SEARCH_WEIGHT_THRESHOLD = "searchWeightThreshold";
    public static final String COL_SEARCH_WEIGHT_STAR1 = "searchWeightStar1";
    public static final String COL_SEARCH_WEIGHT_STAR2 = "searchWeightStar2";
    public static final String COL_SEARCH_WEIGHT_STAR3 = "searchWeightStar3";
    public static final String COL_STORYSMARTS_ENABLED = "storysmarts_enabled";

    /**
     * An instance field, so each new DAO builds its own map in the constructor. LinkedHashMap
     * keeps insertion order, so the columns come back in the order they were put, with _id first.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<String, String>();

    /**
     * Declares 24 columns. Feature flags, the annotations flag and the search weights are INTEGER;
     * the rest, including expirationDays and expirationDismissals, are TEXT. A column is only part
     * of the schema this class reports if it is put here.
     */
    public ApplicationModelDAO() {
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_APP_NAME, "TEXT");
        fieldTypes.put(COL_COMMS_ANNOTATIONS_ENABLED, "INTEGER");
        fieldTypes.put(COL_EXPIRATION_DAYS, "TEXT");
        fieldTypes.put(COL_EXPIRATION_DISMISSALS, "TEXT");
        fieldTypes.put(COL_CONTACT_EMAIL, "TEXT");
        fieldTypes.put(COL_APP_TINT_COLOR, "TEXT");
        fieldTypes.put(COL_LOGIN_PORTAL_NAME, "TEXT");
        fieldTypes.put(COL_TERMS_LAST_UPDATED, "TEXT");
        fieldTypes.put(COL_COLLECT_ANALYTICS_LOCATION, "TEXT");
        fieldTypes.put(COL_SHARE_ENCRYPT_KEY_HEX, "TEXT");
        fieldTypes.put(COL_SHARE_ENCRYPT_IV_HEX, "TEXT");
        fieldTypes.put(COL_SEARCH_ENABLED, "INTEGER");
        fieldTypes.put(COL_PRIVATE_FILES_ENABLED, "INTEGER");
        fieldTypes.put(COL_STORYSMARTS_ENABLED, "INTEGER");
        fieldTypes.put(COL_THUMBNAIL_ENABLED, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_KEYWORD, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_FILENAME, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_DISPLAY_NAME, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_MINIMUM, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_THRESHOLD, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_STAR1, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_STAR2, "INTEGER");
        fieldTypes.put(COL_SEARCH_WEIGHT_STAR3, "INTEGER");
    }

    /**
     * Gets the name of the specific entity's table in String format
     * e.g. "table_collection"
     */
    @Override
    public String getTableName() {
        // The name matches the TABLE constant that store, getListOfStoredIDs and
        // deleteEntriesFromList pass to the base helpers, so the schema and the queries refer to
        // the same table.
        return TABLE;
    }

    /**
     * Gets list of all column names and their field types
     */
    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        // Returns the live map, not a copy, so a caller that changes it changes the schema this
        // DAO reports for every later call.
        return fieldTypes;
    }

    /**
     * Stores an ApplicationModel object in the database using the provided context
     *
     * @param context    A context to use for opening the database
     * @param toStoreApp The ApplicationModel to store
     * @return the ID or rowId of the record inserted or updated, depending on which method was used
     */
    public long store(Context context, ApplicationModel toStoreApp) {
        // Builds a fresh set of values on each call, with one put for each column this method
        // writes. insertOrUpdate decides between insert and update by the _id value put first.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, toStoreApp.getId());
        values.put(COL_APP_NAME, toStoreApp.getName());
        values.put(COL_APP_TINT_COLOR, toStoreApp.getAppTintColor());
        values.put(COL_CONTACT_EMAIL, toStoreApp.getContactEmail());
        // The annotations value goes into a column declared INTEGER; ContentValues stores whatever
        // type the getter returns under this key.
        values.put(COL_COMMS_ANNOTATIONS_ENABLED, toStoreApp.getAnnotationsEnabled());
        // Expiration days and dismissals go into TEXT columns, so reading them back yields strings
        // whatever type the model returned.
        values.put(COL_EXPIRATION_DAYS, toStoreApp.getExpirationDays());
        values.put(COL_EXPIRATION_DISMISSALS, toStoreApp.getExpirationDismissals());
        values.put(COL_LOGIN_PORTAL_NAME, toStoreApp.getLoginPortalName());
        values.put(COL_TERMS_LAST_UPDATED, toStoreApp.getTermsLastUpdated());
        values.put(COL_COLLECT_ANALYTICS_LOCATION, toStoreApp.getCollectAnalyticsLocation());
        values.put(COL_SHARE_ENCRYPT_KEY_HEX, toStoreApp.getShareEncryptKeyHex());
        values.put(COL_SHARE_ENCRYPT_IV_HEX, toStoreApp.getShareEncryptIVHex());
        // The search switch and the weights that follow go into INTEGER columns declared in the
        // constructor.
        values.put(COL_SEARCH_ENABLED, toStoreApp.getSearchEnabled());
        values.put(COL_THUMBNAIL_ENABLED, toStoreApp.getThumbnailEnabled());
        values.put(COL_SEARCH_WEIGHT_KEYWORD, toStoreApp.getSearchWeightKeyword());
        values.put(COL_SEARCH_WEIGHT_FILENAME, toStoreApp.getSearchWeightFilename());
        values.put(COL_SEARCH_WEIGHT_DISPLAY_NAME, toStoreApp.getSearchWeightDisplayName());
        values.put(COL_SEARCH_WEIGHT_MINIMUM, toStoreApp.getSearchWeightMinimum());
        values.put(COL_SEARCH_WEIGHT_THRESHOLD, toStoreApp.getSearchWeightThreshold());
        values.put(COL_SEARCH_WEIGHT_STAR1, toStoreApp.getSearchWeightStar1());
        values.put(COL_SEARCH_WEIGHT_STAR2, toStoreApp.getSearchWeightStar2());
        values.put(COL_SEARCH_WEIGHT_STAR3, toStoreApp.getSearchWeightStar3());
        // Written under the space-prefixed column name held in COL_PRIVATE_FILES_ENABLED.
        values.put(COL_PRIVATE_FILES_ENABLED, toStoreApp.getMyFilesEnabled());
        values.put(COL_STORYSMARTS_ENABLED, toStoreApp.isStorysmartsEnabled());
        // Returns the id or rowId from insertOrUpdate; a second store with the same _id goes
        // through the same key, so the row is updated rather than duplicated under that key.
        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    /**
     * Queries stored Application Ids
     *
     * @param context A context to use for opening the database
     * @return the list of Application IDs
     */
    public List<String> getListOfStoredIDs(Context context) {
        // Reads the _id column of every row in the table and returns the values as strings, the
        // same form that deleteEntriesFromList takes.
        return getColumnValues(context, TABLE, KEY_ID);
    }

    /**
     * Deletes multiple specified ApplicationModel entries from the local database
     *
     * @param context Reference to a Context from which to attach to the database
     * @param idList  List of IDs to be deleted
     */
    public void deleteEntriesFromList(Context context, List<String> idList) {
        // Deletes each row whose _id appears in idList, with matching done by the base helper on
        // the KEY_ID column.
        removeAllEntriesFromList(context, TABLE, KEY_ID, idList);
    }
}

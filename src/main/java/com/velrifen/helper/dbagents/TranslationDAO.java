/*
 * Stores Translation rows in table_translation and reads back the rows for one locale. fieldTypes
 * lists each column with its SQLite type in insertion order, and getFieldTypes hands that map to
 * the VelriFenDAO base. store, getListOfStoredIDs and deleteEntriesFromList serve the content sync
 * through ContentSyncDelegate, and each passes _id as the key column to the base's helpers.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.dbagents.sync.ContentSyncDelegate;
import com.velrifen.helper.models.Translation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * DAO for the translations of content categories, products, rooms and tags.
 */
public class TranslationDAO extends VelriFenDAO implements ContentSyncDelegate<Translation> {

    public static final String TABLE = "table_translation";

    public static final String KEY_ID = "_id";
    public static final String COL_LOCALE = "locale";
    public static final String COL_MODEL = "model";
    public static final String COL_FOREIGN_KEY = "foreign_key";
    public static final String COL_FIELD = "field";
    public static final String COL_CONTENT = "content";

    /**
     * A LinkedHashMap keeps insertion order, so the columns come back in the order the constructor
     * puts them, with _id first.
     */
    public LinkedHashMap<String, String> fieldTypes = new LinkedHashMap<>();

    public TranslationDAO() {
        // _id is declared INTEGER PRIMARY KEY, while getTranslationsForLocale reads it back with
        // getString, so ids travel as strings.
        fieldTypes.put(KEY_ID, "INTEGER PRIMARY KEY");
        fieldTypes.put(COL_LOCALE, "TEXT");
        fieldTypes.put(COL_MODEL, "TEXT");
        fieldTypes.put(COL_FOREIGN_KEY, "TEXT");
        fieldTypes.put(COL_FIELD, "TEXT");
        fieldTypes.put(COL_CONTENT, "TEXT");
    }

    @Override
    public LinkedHashMap<String, String> getFieldTypes() {
        return fieldTypes;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public long store(Context context, Translation translation) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, translation.getId());
        values.put(COL_LOCALE, translation.getLocale());
        values.put(COL_MODEL, translation.getModel());
        values.put(COL_FOREIGN_KEY, translation.getForeignKey());
        values.put(COL_FIELD, translation.getField());
        values.put(COL_CONTENT, translation.getContent());
        // insertOrUpdate receives _id as its key column, and its result is returned as the Long
        // that ContentSyncDelegate.store requires.
        return insertOrUpdate(context, TABLE, values, KEY_ID);
    }

    /**
     * All translations into one locale; empty when there are none.
     */
    public List<Translation> getTranslationsForLocale(SQLiteDatabase database, String locale) {
        List<Translation> translations = new ArrayList<>();
        // The locale is a bound argument, not part of the SQL text; try-with-resources closes the
        // cursor even when a column lookup throws.
        try (Cursor c = database.query(TABLE, null, COL_LOCALE + "=?", new String[]{locale}, null, null, null)) {
            while (c.moveToNext()) {
                // All six columns are read as strings and passed in this order: id, locale, model,
                // foreign key, field, content.
                translations.add(new Translation(
                        c.getString(c.getColumnIndexOrThrow(KEY_ID)),
                        c.getString(c.getColumnIndexOrThrow(COL_LOCALE)),
                        c.getString(c.getColumnIndexOrThrow(COL_MODEL)),
                        c.getString(c.getColumnIndexOrThrow(COL_FOREIGN_KEY)),
                        c.getString(c.getColumnIndexOrThrow(COL_FIELD)),
                        c.getString(c.getColumnIndexOrThrow(COL_CONTENT))));
            }
        }
        return translations;
    }

    @Override
    public List<String> getListOfStoredIDs(Context context) {
        // Lists every stored _id, which the sync compares against incoming data.
        return getColumnValues(context, TABLE, KEY_ID);
    }

    @Override
    public void deleteEntriesFromList(Context context, List<String> ids) {
        // Removes every row whose _id is in ids.
        removeAllEntriesFromList(context, TABLE, KEY_ID, ids);
    }
}

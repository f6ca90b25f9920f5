/*
 * Base class for table classes. Each subclass gives its table name and an ordered map of column
 * names to SQL types, which the database helper turns into CREATE and ALTER statements. The
 * helpers here run single-table inserts, updates, upserts, deletes and lookups through the shared
 * VelriFenDatabaseHelper instance. Most of them catch their own exceptions and fall back to 0,
 * false, null or an empty list, so a failed operation looks like an empty result to the caller.
 * WhereClause builds an OR-joined selection with placeholders and the matching argument array.
 */
package com.velrifen.helper.dbagents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatatypeMismatchException;

import com.velrifen.helper.utilities.D;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base class for all data access objects.
 */
public abstract class VelriFenDAO {

    /**
     * Pairs one column and operator with several values. Use getPrefix and getCondValues together,
     * because the i-th ? in the prefix binds to the i-th array element.
     */
    protected static class WhereClause {
        List<String> conditionValueSet;
        String condition;
        String columnName;
        String OR = "OR";

        public WhereClause(String columnName, String condition, List<String> conditionValueSet) {
            this.conditionValueSet = conditionValueSet;
            this.condition = condition;
            this.columnName = columnName;
        }

        /**
         * Repeats "column condition?" once per value, joined by " OR ". For example, column id,
         * condition "=" and values [a, b] give "id =? OR id =?". An empty list gives an empty
         * string.
         */
        public String getPrefix() {
            String prefix = "";
            for (int i = 0; i < this.conditionValueSet.size(); i++) {
                prefix += columnName + " " + condition + "?";
                if (i != this.conditionValueSet.size() - 1) {
                    prefix += " " + OR + " ";
                }
            }
            return prefix;
        }

        /**
         * Copies the values in list order so they line up with the placeholders from getPrefix; an
         * empty list gives an empty array.
         */
        public String[] getCondValues() {
            String[] condVal = new String[this.conditionValueSet.size()];
            for (int i = 0; i < this.conditionValueSet.size(); i++) {
                condVal[i] = this.conditionValueSet.get(i);
            }
            return condVal;
        }
    }

    /**
     * SQL type strings meant as getFieldTypes values; prepareCreateQuery appends them after the
     * column name.
     */
    public static final String TYPE_INT = "INTEGER";
    public static final String TYPE_INT_PRIMARY = "INTEGER PRIMARY KEY";
    public static final String TYPE_TEXT = "TEXT";

    public static final String FLAG_TRUE = "TRUE";
    public static final String FLAG_FALSE = "FALSE";

    /**
     * @return name of the database table represented by this DAO
     */
    public abstract String getTableName();

    /**
     * @return LinkedHashMap with the fields names and the corresponding SQL type
     */
    public abstract LinkedHashMap<String, String> getFieldTypes();

    /**
     * Builds a getFieldTypes key of the form "FOREIGN KEY(x) ". Such a key contains the text
     * isForeignKey looks for, so addMissingColumns never tries to add it as a column.
     */
    public String foreignKey(String key) {
        String foreignKey = "FOREIGN KEY(" + key + ") ";
        return foreignKey;
    }

    /**
     * Builds the matching value "REFERENCES t(c)". The create statement then gets key, a space and
     * this value as one table constraint.
     */
    public String reference(String tableName, String columnName) {
        String refrence = "REFERENCES " + tableName + "(" + columnName + ")";
        return refrence;
    }

    /**
     * Returns the row id reported by SQLiteDatabase.insert, which is -1 when the row is rejected;
     * a caught exception is printed and gives 0.
     */
    public long insert(Context context, String tableName, ContentValues contentValues) {
        long id = 0;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getWritableDatabase();
            id = db.insert(tableName, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Updates every row whose columnName equals columnValue and returns the number of rows
     * changed, or 0 when an exception is caught.
     */
    public static long update(Context context, String tableName, ContentValues contentValues, String columnName, String columnValue) {
        long id = 0;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getWritableDatabase();
            id = db.update(tableName, contentValues, columnName + " = ?", new String[]{String.valueOf(columnValue)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The database is opened outside the try, so a failure to open it reaches the caller; errors
     * from the upsert itself are logged through D.debug and give 0.
     */
    public long insertOrUpdate(Context context, String tableName, ContentValues contentValues, String primaryKey) {
        long id = 0;
        SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getWritableDatabase();
        try {
            id = insertOrUpdateWithDB(db, tableName, contentValues, primaryKey);
        } catch (Exception e) {
            D.debug("error: " + e);
        }
        return id;
    }

    /**
     * Tries a plain insert first. On a constraint conflict it reads the key value, removes the key
     * from contentValues (the caller's object is changed) and updates the row with that key. The
     * result is a row id after an insert but a row count after an update. A datatype mismatch
     * gives 0; other exceptions reach the caller.
     */
    public static long insertOrUpdateWithDB(SQLiteDatabase db, String tableName, ContentValues contentValues, String primaryKey) {
        long id = 0;
        try {
            id = db.insertOrThrow(tableName, null, contentValues);
        } catch (SQLiteConstraintException e) {
            String primaryKeyVal = contentValues.getAsString(primaryKey);
            contentValues.remove(primaryKey);
            id = db.update(tableName, contentValues, primaryKey + "=?", new String[]{String.valueOf(primaryKeyVal)});
        } catch (SQLiteDatatypeMismatchException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * True for any key containing "FOREIGN KEY", such as the constraint keys built by foreignKey,
     * so these entries are not treated as columns.
     */
    public boolean isForeignKey(String columnName) {
        if (columnName.contains("FOREIGN KEY")) {
            return true;
        }
        return false;
    }

    /**
     * True when at least one row matches; a query error counts as not found. The finally block
     * closes the cursor on every path.
     */
    public boolean isEntryAlreadyExist(Context context, String tableName, String columnName, String columnValue) {
        boolean found = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(tableName, new String[]{columnName},
                    columnName + "=?", new String[]{String.valueOf(columnValue)}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    found = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return found;
    }

    /**
     * Deletes all rows whose idName equals id; a failure is printed and not reported to the
     * caller.
     */
    protected static void removeEntry(Context context, String tableName, String idName, String id) {
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();
            db.delete(tableName, idName + "=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An updated time as stored or as sent; a missing or empty value counts as 0. */
    protected static long updatedTimeOf(String updated) {
        // Text that is not a number throws NumberFormatException to the caller; "42" gives 42.
        return (updated == null || updated.equals("")) ? 0 : Long.parseLong(updated);
    }

    /**
     * Runs one delete per id with no surrounding transaction. Because removeEntry swallows its
     * errors, a failing id does not stop the ids after it.
     */
    protected static void removeAllEntriesFromList(Context context, String tableName, String idName, List<String> ids) {
        for (String id : ids) {
            removeEntry(context, tableName, idName, id);
        }
    }

    /**
     * Reads colName from the first matching row. When no row matches, getString throws and the
     * exception is caught, so null can mean no match, an error or a SQL NULL value.
     */
    public String getValueFor(Context context, String tableName, String keyName, String keyValue, String colName) {
        Cursor cursor = null;
        String value = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(tableName, new String[]{colName},
                    keyName + "=?", new String[]{String.valueOf(keyValue)}, null, null, null, null);
            cursor.moveToFirst();
            value = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Returns colName for every row in cursor order. An empty table or an error gives an empty
     * list; an error partway through keeps the values read so far.
     */
    protected static List<String> getColumnValues(Context context, String tableName, String colName) {
        List<String> colValues = new ArrayList<String>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(tableName, new String[]{colName},
                    null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String colValue = cursor.getString(cursor.getColumnIndex(colName));
                    colValues.add(colValue);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return colValues;
    }
}

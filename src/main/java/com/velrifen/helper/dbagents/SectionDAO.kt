/*
 * Stores app sections and reads them back as Section models. Each section is a row of name,
 * description, order, link and flag columns keyed on _id. The companion queries open the readable
 * database from the VelriFenDatabaseHelper singleton and leave row mapping to
 * Section.fromDatabaseCursor. The instance side implements the sync delegate contract: schema,
 * upsert, bulk delete by ID and listing of stored IDs. The column names are public constants that
 * other code can refer to, and every column other than _id is declared as TEXT.
 */
package com.velrifen.helper.dbagents

import android.content.ContentValues
import android.content.Context
import com.velrifen.helper.dbagents.sync.ContentSyncDelegate
import com.velrifen.helper.models.Section

class SectionDAO : VelriFenDAO(), ContentSyncDelegate<Section> {
    companion object {
        const val TABLE = "table_section"
        const val KEY_ID = "_id"
        const val COL_SECTION_NAME = "name"
        const val COL_SECTION_DESC = "desc"
        const val COL_SELECTED = "selected"
        const val COL_APP_ID = "app_id"
        const val COL_ORDER = "_order"
        const val COL_ASSOCIATED_OBJECT_ID = "associated_obj_id"
        const val COL_WEB_ADDRESS = "web_address"
        const val COL_IS_WEB = "is_web"
        const val COL_IS_HIERARCHY = "is_hierarchy"
        const val COL_IS_MAP = "is_map"
        const val COL_IS_EMAIL = "is_email"
        const val COL_IS_SPIN = "is_spin"
        const val COL_IS_PASSWORD_PROTECTED = "is_password_protected"

        /**
         * Returns every section in the table, or an empty list for an empty table. The query has
         * no ORDER BY, so rows come back in whatever order SQLite yields them.
         */
        @JvmStatic
        fun getAllSections(context: Context):List<Section>{
            val databaseHelper = VelriFenDatabaseHelper.getInstance(context)
            val db = databaseHelper.readableDatabase
            val selectQuery = "SELECT * FROM " + TABLE
            db.rawQuery(selectQuery, null).use { cursor ->
                val sectionList: MutableList<Section> = mutableListOf()
                while (cursor.moveToNext()) {
                    sectionList.add(Section.fromDatabaseCursor(cursor))
                }
                return sectionList
            }
        }

        @JvmStatic
        fun getSectionForID(context: Context, sectionID: String): Section? {
            val databaseHelper = VelriFenDatabaseHelper.getInstance(context)
            val db = databaseHelper.readableDatabase
            val selectQuery = "SELECT * FROM " + TABLE + " WHERE " + KEY_ID + " = ?"
            // The ID is bound as an argument rather than concatenated into the SQL. With _id
            // declared as the primary key in getFieldTypes, at most one row can match.
            db.rawQuery(selectQuery, arrayOf(sectionID)).use { cursor ->
                val sectionList: MutableList<Section> = mutableListOf()
                while (cursor.moveToNext()) {
                    sectionList.add(Section.fromDatabaseCursor(cursor))
                }
                // Null when no row has this ID, such as a section deleted by the last sync.
                return sectionList.firstOrNull()
            }
        }

    }

    /**
     * linkedMapOf keeps the listed order, so anything that iterates this map sees _id first and
     * then the columns in this sequence.
     */
    override fun getFieldTypes(): LinkedHashMap<String, String> {
        return linkedMapOf<String,String>(
            KEY_ID to "INTEGER PRIMARY KEY",
            COL_SECTION_NAME to "TEXT",
            COL_SECTION_DESC to "TEXT",
            COL_SELECTED to "TEXT",
            COL_APP_ID to "TEXT",
            COL_ORDER to "TEXT",
            COL_ASSOCIATED_OBJECT_ID to "TEXT",
            COL_WEB_ADDRESS to "TEXT",
            COL_IS_WEB to "TEXT",
            COL_IS_HIERARCHY to "TEXT",
            COL_IS_MAP to "TEXT",
            COL_IS_EMAIL to "TEXT",
            COL_IS_SPIN to "TEXT",
            COL_IS_PASSWORD_PROTECTED to "TEXT"
        )
    }

    override fun store(context: Context, model: Section): Long {
        val values = ContentValues()
        values.put(KEY_ID, model.id)
        values.put(COL_SECTION_NAME, model.sectionName)
        values.put(COL_SECTION_DESC, model.sectionDescription)
        values.put(COL_SELECTED, model.selected)
        values.put(COL_APP_ID, model.applicationId)
        values.put(COL_ORDER, model.order)
        values.put(COL_ASSOCIATED_OBJECT_ID, model.associatedObjectId)
        values.put(COL_WEB_ADDRESS, model.webAddress)
        values.put(COL_IS_WEB, model.isWeb)
        values.put(COL_IS_HIERARCHY, model.isHierarchy)
        values.put(COL_IS_MAP, model.isMap)
        values.put(COL_IS_EMAIL, model.isEmail)
        values.put(COL_IS_SPIN, model.isSpin)
        // Only this flag is converted with toString() before it is stored, so the column holds its
        // text form.
        values.put(COL_IS_PASSWORD_PROTECTED, model.isPasswordProtected.toString())
        // _id is both a stored value and the key column handed to insertOrUpdate.
        return insertOrUpdate(context,TABLE, values, KEY_ID)
    }
    /**
     * Removes the rows whose _id is in idList through the base-class helper.
     */
    override fun deleteEntriesFromList(context: Context, idList: List<String>) {
        removeAllEntriesFromList(context, getTableName(), KEY_ID, idList)
    }

    override fun getListOfStoredIDs(context: Context): List<String> {
       return getColumnValues(context, getTableName(), KEY_ID)
    }

    override fun getTableName(): String {
        return TABLE
    }
}

/*
 * Represents one app section, filled by Gson from server JSON through its exposed fields or
 * rebuilt from a local database row, with name, description, selection and order kept alongside.
 * Instances are stored through SectionDAO, and the companion reads them back sorted, lists or
 * deletes stored IDs, and maps cursor rows into objects. The inherited id field links a section to
 * navigation tabs by comparing it with each tab's section ID as a string.
 */
package com.velrifen.helper.models

import android.content.Context
import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.velrifen.helper.dbagents.SectionDAO
import com.velrifen.helper.utilities.VelriFenMainAppBar.NavigationTab
import kotlin.jvm.JvmStatic

/**
 * This class is used for wrapping response from server.
 */
data class Section(
    @Expose @SerializedName("application_id") val applicationId: String? = null,
    @Expose @SerializedName("associated_object_id") val associatedObjectId: String? = null,
    @Expose @SerializedName("web_address") val webAddress :String? = null,
    @Expose @SerializedName("is_web") val isWeb:String? = null,
    @Expose @SerializedName("is_hierarchy") val isHierarchy:String? = null,
    @Expose @SerializedName("is_map") val isMap:String? = null,
    @Expose @SerializedName("is_email") val isEmail:String? = null,
    @Expose @SerializedName("is_spin") val isSpin:String?,
    @Expose @SerializedName("is_password_protected") val isPasswordProtected:Boolean,
    val sectionName: String? = null,
    val sectionDescription: String? = null,
    val selected: String? = null,
    val order: String? = null
) :SSBaseModel(){



    /**
     * True when selected is "true" in any letter case or exactly "1"; for example "TRUE" and "1"
     * give true, while "0" or null give false.
     */
    val isEnabled: Boolean
        get() = (java.lang.Boolean.valueOf(selected) || selected.equals("1", ignoreCase = true))

    /**
     * Context must be non-null; a new DAO is created for each write.
     */
    fun writeToDataBase(context: Context?){
        val ag = SectionDAO()
        ag.store(context!!, this)
    }

    /**
     * A null tab list yields false; otherwise each tab's section ID is turned into a string and
     * compared with this section's id.
     */
    fun isInTabList(customTabs: List<NavigationTab>?): Boolean {
        if (customTabs != null){
            for (t in customTabs) {
                if ("" + t.getSectionID() == id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Uses the same string match as isInTabList and returns the first matching tab, or null when
     * none match.
     */
    fun getRelatedNavTab(navigationTabs: List<NavigationTab>):NavigationTab?{
        for (t in navigationTabs) {
            if ("" + t.getSectionID() == id) {
                return t
            }
        }
        return null
    }

    companion object  {
        @JvmStatic
        fun getAllSections(context: Context): List<Section>{
            val lst =  SectionDAO.getAllSections(context)
            // Orders by order parsed as an integer, so "3" sorts before "10" (3 - 10 = -7); every
            // order must be a non-null integer string or parsing throws.
            return lst.sortedWith(Comparator { a, b->
                Integer.parseInt(a.order!!) - Integer.parseInt(b.order!!)
            })
        }

        fun getListOfSectionIDs(context: Context?): List<String>{
            val ag = SectionDAO()
            return ag.getListOfStoredIDs(context!!)
        }

        /**
         * Context must be non-null, and the list is cast to a list of non-null strings before
         * being passed to the DAO.
         */
        fun deleteUnwantedEntries(context: Context?, unwantedIDlist: List<String?>?){
            val ag  = SectionDAO()
            ag.deleteEntriesFromList(context!!, unwantedIDlist as List<String>)
        }

        @JvmStatic
        fun fromDatabaseCursor(cursor: Cursor): Section{
            val sectionName = cursor.getString(cursor.getColumnIndex("name"))
            val sectionDescription = cursor.getString(cursor.getColumnIndex("desc"))
            val selected = cursor.getString(cursor.getColumnIndex("selected"))
            val applicationId = cursor.getString(cursor.getColumnIndex("app_id"))
            val order = cursor.getString(cursor.getColumnIndex("_order"))
            val associatedObjId = cursor.getString(cursor.getColumnIndex("associated_obj_id"))
            val webAddress = cursor.getString(cursor.getColumnIndex("web_address"))
            val isWeb = cursor.getString(cursor.getColumnIndex("is_web"))
            val isSpin = cursor.getString(cursor.getColumnIndex("is_spin"))
            val isEmail = cursor.getString(cursor.getColumnIndex("is_email"))
            val isMap = cursor.getString(cursor.getColumnIndex("is_map"))
            val isHierarchy = cursor.getString(cursor.getColumnIndex("is_hierarchy"))
            // A null column gives false; otherwise only "true" in any case gives true.
            val passwordProtected = cursor.getString(cursor.getColumnIndex("is_password_protected"))
                ?.let { java.lang.Boolean.parseBoolean(it) }?: false

            val secOut =  Section(applicationId, associatedObjId, webAddress, isWeb, isHierarchy, isMap, isEmail, isSpin, passwordProtected, sectionName, sectionDescription, selected, order)
            // The id is not a constructor parameter, so it is assigned from the "_id" column after
            // construction.
            secOut.id = cursor.getString(cursor.getColumnIndex("_id"))
            return secOut
        }
    }
}

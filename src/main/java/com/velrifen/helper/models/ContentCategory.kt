/*
 * Holds a content category that Gson fills from the serialized field names, can be passed in a
 * Parcel, and is stored or removed through ContentCategoryDAO. A thumbnail bitmap is decoded from
 * external app storage on first request and cached on the instance. Categories sort by their
 * numeric order string, falling back to name. Only the seven constructor fields take part in
 * parceling, equality and hashing.
 */
package com.velrifen.helper.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.google.gson.annotations.SerializedName
import com.velrifen.helper.dbagents.ContentCategoryDAO
import com.velrifen.helper.utilities.S3Item

import java.io.File

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class ContentCategory(
        @SerializedName("application_id")
        val applicationId: String,
        val categoryDescription: String? = null,
        val categoryName: String,
        val categoryThumb: String? = null,
        val updated: String? = null,
        val type: String? = null,
        val order: String? = null
) : SSBaseModel(), Parcelable, Comparable<ContentCategory> {
    // A transient cache, skipped by Gson like ContentFile's.
    @Transient
    private var bitmapThumb: Bitmap? = null

    /**
     * Declared in the body, so it is not parceled, compared or hashed, and it starts empty in
     * every copy made from a Parcel.
     */
    val childFiles: MutableList<ContentFile> = ArrayList()

    fun writeToDataBase(context: Context) {
        ContentCategoryDAO().store(context, this)
    }

    /**
     * The result is null when the thumb path is null or empty, when the file is not on disk yet,
     * or when any step throws; because null is not cached, a later call tries again.
     */
    fun getBitmapThumb(context: Context): Bitmap? {
        try {
            if (bitmapThumb == null) {
                if (categoryThumb == null || categoryThumb.isEmpty()) return null
                val url = S3Item.S3URL(categoryThumb)
                // The folder path is the external files directory joined with the URL's dir;
                // either `!!` throws if its value is null, and the catch below turns that into a
                // null result.
                val currentFolder = context.getExternalFilesDir(null)!!.toString() + url!!.dir
                val file = File(currentFolder, url.fileName)
                if (file.exists())
                    // The file is only decoded once it exists locally; if decoding fails,
                    // decodeFile gives null and the cache stays empty.
                    bitmapThumb = BitmapFactory.decodeFile(file.absolutePath)
                else
                    Log.d("yet to download", "thumb")
            }
        } catch (e: Exception) {
            Log.d("NullpointerReported", "thumb")
        }
        return bitmapThumb
    }

    /**
     * Numeric order wins only when both parse and differ: "2" against "10" gives 2 - 10 = -8, so
     * "2" sorts first. Otherwise, for example when one order is "a" or null, names decide.
     */
    override fun compareTo(other: ContentCategory): Int {
        var firstOrder =  order?.toIntOrNull()
       var  secondOrder =  other.order?.toIntOrNull()

       return  if (firstOrder != null && secondOrder != null && firstOrder != secondOrder) {
            firstOrder-secondOrder
         } else {
          this.categoryName.compareTo(other.categoryName)
        }
    }

    companion object {
        @JvmStatic
        fun deleteUnwantedEntries(context: Context, unwantedIDlist: MutableList<String>) {
            ContentCategoryDAO().deleteEntriesFromList(context, unwantedIDlist)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentCategory> {
            override fun createFromParcel(parcel: Parcel): ContentCategory {
                // Fields are read in the same order writeToParcel writes them; applicationId and
                // categoryName use `!!` because their properties are non-null.
                return ContentCategory(parcel.readString()!!, parcel.readString(), parcel.readString()!!,
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ContentCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.applicationId)
        parcel.writeString(this.categoryDescription)
        parcel.writeString(this.categoryName)
        parcel.writeString(this.categoryThumb)
        parcel.writeString(this.updated)
        parcel.writeString(this.type)
        parcel.writeString(this.order)
    }

    /**
     * Covers only the constructor fields, so childFiles and the cached bitmap never affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ContentCategory) return false

        if (applicationId != other.applicationId ||
                categoryDescription != other.categoryDescription ||
                categoryName != other.categoryName ||
                categoryThumb != other.categoryThumb ||
                updated != other.updated||
                type != other.type||
                order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, counting a null as 0, so equal categories hash alike.
        var result = applicationId.hashCode()
        result = 31 * result + (categoryDescription?.hashCode() ?: 0)
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + (categoryThumb?.hashCode() ?: 0)
        result = 31 * result + (updated?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (order?.hashCode() ?: 0)
        return result
    }
}

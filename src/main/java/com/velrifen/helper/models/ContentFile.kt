/*
 * Models one content item as received from the server (Gson names the JSON fields) and as carried
 * between Android components via Parcelize. It classifies the item by the extension of fullPath
 * into MIMFileType, which picks a fallback icon and decides whether the item can be shared. Local
 * copies are found under the app's external files directory, joined with the directory and file
 * name that S3Item.S3URL extracts from a server path. Thumbnail and full-size bitmaps are decoded
 * lazily from those local files and cached on the instance. Companion helpers filter lists in
 * place by status or by whether a local download exists.
 */
package com.velrifen.helper.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.text.format.DateFormat
import com.google.gson.annotations.SerializedName
import com.velrifen.helper.R
import com.velrifen.helper.customConfigs.ViewOverride
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.S3Item
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import timber.log.Timber
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * As a data class, equality, hashCode and copy use only the constructor properties, so the cached
 * bitmaps below never affect comparisons and are not carried into copies.
 */
@Parcelize
data class ContentFile(

        @SerializedName("thumbnail_file_name")
        val thumbnailFileName: String,

        @SerializedName("application_id")
        val applicationId: String,

        @SerializedName("open_external")
        val openExternal: String,

        val readableName: String?,

        val fileName: String?,

        val productParentIDs: String?,

        val fullPath: String?,

        val thumbnail: String?,

        val updated: String?,

        val status: String?,

        val sharable: String?,

        val fileType: String?,

        val unsearchable: String?,

        val categories: String?,

        val type: String?,

        val linkPath: String?,

        val bookmarked: Boolean,

        val applicationTrendCount: Int?,

        val userTrendCount: Int?,

        @SerializedName("date_created")
        val dateCreated: Long,

        @SerializedName("private_file_user_id")
        val privateFileUserId: String?,

        @SerializedName("password_protected")
        val passwordProtected: Boolean,

        val privateFileDeleted: Boolean?,

        val lastAccessed: Long?

) : SSBaseModel(), Parcelable, Comparable<ContentFile> {

    /**
     * Decoded bitmaps are excluded from the parcel, so a copy rebuilt from a parcel decodes them
     * again.
     */
    // Bitmap caches are transient: Gson skips them (it cannot read Bitmap's fields on a JVM host).
    @IgnoredOnParcel
    @Transient
    private var bitmapThumb: Bitmap? = null
    /**
     * Filled only by fetchFullImage; once non-null it is never decoded again for this instance.
     */
    @IgnoredOnParcel
    @Transient
    private var bitmapFullImage: Bitmap? = null

    /**
     * Recomputed on every access, so each call decodes a drawable again, and a link takes priority
     * over any extension.
     */
    private val defaultThumbByFileType: Bitmap
        get()

        {

            return if (isLinkPath)
            // links get a link icon, or a no-wifi icon while offline
            {
                // Checked at each access, so the icon follows the current connectivity rather than
                // the connectivity when the item loaded.
                if (HelperUtil.isConnectedToInternet(null))
                    HelperUtil.getBitmapFromDrawable(R.drawable.ic_ss_link)
                else

                    HelperUtil.getBitmapFromDrawable(R.drawable.ic_no_wifi)

            }
            else
                when {
                    // Link never reaches this branch, because MIMType returns Link only when
                    // isLinkPath is true; Unknown and Unsupported fall through to the generic
                    // document icon.
                    MIMType == MIMFileType.MIMFileTypeImage -> HelperUtil.getBitmapFromDrawable(R.drawable.ic_jpg)
                    MIMType == MIMFileType.MIMFileTypePDF -> HelperUtil.getBitmapFromDrawable(R.drawable.ic_pdf)
                    MIMType == MIMFileType.MIMFileTypeVideo -> HelperUtil.getBitmapFromDrawable(R.drawable.ic_video)
                    MIMType == MIMFileType.MIMFileTypeHTML5 -> HelperUtil.getBitmapFromDrawable(R.drawable.ic_html)
                    MIMType == MIMFileType.MIMFileTypeSpin -> HelperUtil.getBitmapFromDrawable(R.drawable.icon_spin)
                    else -> HelperUtil.getBitmapFromDrawable(R.drawable.ic_doc)
                }
        }

    /**
     * A ViewOverride entry for this id blocks sharing outright. Otherwise sharable only has to
     * contain "1" as a substring, and the type must be non-HTML5 or carry a link. Example:
     * sharable "1" and fullPath "pkg/app.zip" with no linkPath gives HTML5, so the result is
     * false.
     */
    fun isSharable(): Boolean {

        val externalFile = ViewOverride.getFileVORforID(id)

        if (externalFile != null)
            return false

        if (sharable != null) {

            if (sharable.contains("1") && (fileTypeCanBeShared() || hasLinkPath()))
                return true

        }

        return false
    }

    /**
     * Requires unsearchable to be non-null; the !! throws when it is null.
     */
    val isUnsearchable: Boolean
        get() {
            val unsearchable = unsearchable

            return HelperUtil.getBooleanFromString(unsearchable!!)
        }

    /**
     * Takes the text after the last period anywhere in the path, not only in the file name.
     * "a/b.PDF" gives "PDF", "dir.v2/file" gives "v2/file", and a trailing period gives "".
     */
    val extension: String?
        get() {

            val fullPath = fullPath

            if (fullPath == null || fullPath.isEmpty())
                return null

            val indexOfLastPeriod = fullPath.lastIndexOf(".")

            return if (indexOfLastPeriod != -1) fullPath.substring(indexOfLastPeriod + 1) else null

        }

    /**
     * True only when there is no file path and linkPath is non-empty, so an item with both is
     * treated as a file, unlike hasLinkPath, which ignores fullPath.
     */
    val isLinkPath: Boolean
        get() {

            val fullPath = fullPath

            if (fullPath == null || fullPath.isEmpty())
            // it's a link
            {
                val linkPath = linkPath
                return if (linkPath != null && linkPath.length > 0) true else false
            }
            return false
        }

    /**
     * A file path always wins over a link. Extensions are matched case-insensitively, so
     * "clip.MP4" maps to Video and "bundle.zip" maps to HTML5, while an item with only a linkPath
     * maps to Link.
     */
    val MIMType: MIMFileType
        get() {

            if (hasFilePath()) {
                val ext = extension ?: ""

                // A fullPath with no period, such as "docs/readme", has no extension and maps to
                // Unknown.
                if (ext.equals("mov", ignoreCase = true) || ext.equals("m4v", ignoreCase = true) || ext.equals("mp4", ignoreCase = true))
                    return MIMFileType.MIMFileTypeVideo

                if (ext.equals("pdf", ignoreCase = true))
                    return MIMFileType.MIMFileTypePDF

                if (ext.equals("png", ignoreCase = true) || ext.equals("jpeg", ignoreCase = true) || ext.equals("jpg", ignoreCase = true) || ext.equals("gif", ignoreCase = true))
                    return MIMFileType.MIMFileTypeImage

                if (ext.equals("doc", ignoreCase = true)
                        || ext.equals("docx", ignoreCase = true)
                        || ext.equals("odt", ignoreCase = true)
                        || ext.equals("rtf", ignoreCase = true)
                        || ext.equals("pages", ignoreCase = true)
                        || ext.equals("xls", ignoreCase = true)
                        || ext.equals("xlsx", ignoreCase = true)
                        || ext.equals("numbers", ignoreCase = true)
                        || ext.equals("csv", ignoreCase = true)
                        || ext.equals("odf", ignoreCase = true)
                        || ext.equals("ppt", ignoreCase = true)
                        || ext.equals("pptx", ignoreCase = true)
                        || ext.equals("key", ignoreCase = true)
                        || ext.equals("keynote", ignoreCase = true)
                        || ext.equals("pps", ignoreCase = true)
                        || ext.equals("odp", ignoreCase = true)
                        || ext.equals("swf", ignoreCase = true))
                    // These formats still receive the generic document icon; only HTML5 is
                    // excluded from sharing by type.
                    return MIMFileType.MIMFileTypeUnsupported

                if (ext.equals("spn", ignoreCase = true))
                    return MIMFileType.MIMFileTypeSpin

                if (ext.equals("zip", ignoreCase = true))
                    return MIMFileType.MIMFileTypeHTML5

                return MIMFileType.MIMFileTypeUnknown
            }

            return if (isLinkPath) MIMFileType.MIMFileTypeLink else MIMFileType.MIMFileTypeUnknown

        }


    /**
     * Treats updated as epoch seconds in a string, shifts it to local wall-clock time, and then
     * formats it in a UTC calendar so that no second shift is applied. Example: "100000" at UTC+2
     * becomes 107200 seconds, which is 107200000 ms. It throws when updated is null or not
     * numeric.
     */
    fun getDateUpdated(): String {
        val defaultTimeZone = TimeZone.getDefault()

        // rawOffset is in milliseconds: in seconds it is added to the seconds-based timestamp. For
        // UTC+2 that is 7200000 / 1000 = 7200. rawOffset ignores daylight saving.
        val offsetFromUTC = defaultTimeZone.rawOffset / 1000
        val updatedTimeStamp = (this.updated!!.toLong() + offsetFromUTC)

        val milliSeconds = updatedTimeStamp  * 1000

        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH)
        calendar.timeInMillis = milliSeconds
        val date = DateFormat.format("MMM d", calendar).toString()

        return date
    }

    /**
     * Uses the same shift as getDateUpdated, so the two must change together or the month and year
     * could disagree near a year boundary.
     */
    val yearUpdated: String
        get() {
            val defaultTimeZone = TimeZone.getDefault()

            val offsetFromUTC = defaultTimeZone.rawOffset / 1000
            val updatedTimeStamp = (this.updated!!.toLong() + offsetFromUTC)

            val milliSeconds = updatedTimeStamp  * 1000

            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH)
            calendar.timeInMillis = milliSeconds
            val year = DateFormat.format("yyyy", calendar).toString()

            return year
        }

    /**
     * Each constant holds a lambda instead of a fixed id, so Link re-checks connectivity whenever
     * the resolver is invoked. The mapping repeats defaultThumbByFileType.
     */
    enum class MIMFileType(val defaultThumbnailResolver: () -> Int) {

        MIMFileTypeUnknown({ R.drawable.ic_doc }),
        MIMFileTypeUnsupported({ R.drawable.ic_doc }),
        MIMFileTypePDF({ R.drawable.ic_pdf }),
        MIMFileTypeVideo({ R.drawable.ic_video }), MIMFileTypeImage({ R.drawable.ic_jpg }), MIMFileTypeLink({

            if (HelperUtil.isConnectedToInternet(null)) R.drawable.ic_ss_link else R.drawable.ic_no_wifi
        }),
        MIMFileTypeHTML5({ R.drawable.ic_html }),
        MIMFileTypeSpin({ R.drawable.icon_spin })

    }

    /**
     * Returns false without a file path. getExternalFilesDir can return null when shared storage
     * is unavailable, and the !! would then throw.
     */
    fun hasLocalFile(context: Context): Boolean {

        if (!hasFilePath())
            return false

        val s3URL = S3Item.S3URL(fullPath)

        val baseDirectoryPath = context.getExternalFilesDir(null)!!.toString()

        val fileName = s3URL.fileName

        val file = File("$baseDirectoryPath${s3URL.dir}", fileName)

        return file.exists()

    }

    /**
     * Never returns null: a thumbnail is tried only when the current application enables
     * thumbnails (that flag must be non-null) and a thumbnail path exists; otherwise, or when no
     * local file decodes, the type icon is used.
     */
    fun getBitmapThumb(context: Context): Bitmap {

        val application = ApplicationModel.getCurrentApplication()

        val thumbnailPath = thumbnail

        if (application.thumbnailEnabled!! &&
                (thumbnailPath != null) &&
                thumbnailPath.isNotEmpty())
        {
            fetchThumb(context)

            return if (bitmapThumb != null)
                bitmapThumb!!
            else
                defaultThumbByFileType
        } else
            return defaultThumbByFileType

    }

    /**
     * Applies the same fallback as getBitmapThumb, but uses fullPath and does not check the
     * thumbnail setting.
     */
    fun getBitmapFull(context: Context): Bitmap {

        val fullScreenImagePath = fullPath

        if (fullScreenImagePath != null && fullScreenImagePath.isNotEmpty())
        {

            fetchFullImage(context)

            return bitmapFullImage ?: defaultThumbByFileType

        } else
            return defaultThumbByFileType

    }

    fun hasLinkPath(): Boolean = linkPath != null && linkPath.isNotEmpty()

    private fun hasFilePath(): Boolean = fullPath != null && fullPath.isNotEmpty()

    /**
     * Only HTML5 is excluded, so Link, Unknown and Unsupported items count as shareable by type.
     */
    fun fileTypeCanBeShared(): Boolean = MIMType != MIMFileType.MIMFileTypeHTML5

    /**
     * Rebuilds the same path that hasLocalFile checked, and returns null when that file is absent.
     */
    fun getLocaFile(context: Context): File? {

        if (!hasLocalFile(context))
            return null

        val s3URL = S3Item.S3URL(fullPath)

        val baseDirectoryPath = context.getExternalFilesDir(null)!!.toString()

        val fileName = s3URL.fileName

        return File("$baseDirectoryPath${s3URL.dir}", fileName)

    }

    /**
     * Persists this instance through ContentFileDAO; the bitmap caches are not part of the stored
     * data.
     */
    fun writeToDataBase(context: Context) {
        ContentFileDAO().store(context, this)
    }

    /**
     * Returns the expected location whether or not the file has been downloaded, and does not
     * check fullPath first as hasLocalFile does.
     */
    fun getAbsolutePath(context: Context): String{

        val s3URL = S3Item.S3URL(fullPath)

        val baseDirectoryPath = context.getExternalFilesDir(null)!!.toString()

        val fileName = s3URL.fileName

        return File("$baseDirectoryPath${s3URL.dir}", fileName).absolutePath

    }

    /**
     * Decodes only when the cache is empty and the local file exists. Any exception is logged and
     * swallowed, leaving the cache unchanged so that the caller falls back to the default icon.
     */
    private fun fetchThumb(context: Context){

        val thumbnailPath = thumbnail

        try
        {
            if (bitmapThumb == null && thumbnailPath != null && thumbnailPath.isNotEmpty())
            {
                val s3Item = S3Item.S3URL(thumbnailPath)

                val baseDirectoryPath = context.getExternalFilesDir(null)!!.toString()

                val fileName = s3Item.fileName

                val localPath = "$baseDirectoryPath${s3Item.dir}"

                val thumbnailFile = File(localPath, fileName)

                if (thumbnailFile.exists())
                {
                    // BitmapFactory.decodeFile returns null for an undecodable file, which leaves
                    // the cache empty, so the next call tries again.
                    bitmapThumb = BitmapFactory.decodeFile(thumbnailFile.absolutePath)

                } else {

                    Timber.d("yet to download thumb")
                }

            }

        } catch (exec: Exception)
        {
            Timber.e(exec)
        }

    }

    /**
     * Mirrors fetchThumb for the full image at fullPath.
     */
    private fun fetchFullImage(context: Context){

        val fullImagePath = fullPath

        try
        {
            if (bitmapFullImage == null && fullImagePath != null && fullImagePath.isNotEmpty())
            {
                val s3Item = S3Item.S3URL(fullImagePath)

                val baseDirectoryPath = context.getExternalFilesDir(null)!!.toString()

                val fileName = s3Item.fileName

                val localPath = "$baseDirectoryPath${s3Item.dir}"

                val fullFile = File(localPath, fileName)

                if (fullFile.exists())
                {
                    bitmapFullImage = BitmapFactory.decodeFile(fullFile.absolutePath)

                } else {

                    Timber.d("yet to download thumb")
                }
            }

        } catch (exec: Exception)
        {
            Timber.e(exec)
        }

    }

    /**
     * A null name sorts as "". String.compareTo is case-sensitive, so "Zebra" sorts before
     * "apple", and the ordering does not agree with the data-class equals.
     */
    override fun compareTo(other: ContentFile): Int {
        return (readableName ?: "").compareTo(other.readableName ?: "")
    }

    companion object {

        /**
         * Mutates the caller's list. Only an exact, case-sensitive status of "deleted" is removed,
         * and a null or empty list is left untouched.
         */
        @JvmStatic
        fun filterDeletedFiles(contentFiles: MutableList<ContentFile>?){
            // walk backwards so removals don't shift unvisited indices
            if (contentFiles != null && contentFiles.size > 0)
            {
                var iIndex = contentFiles.size

                while (--iIndex >= 0) {

                    if (contentFiles[iIndex].status != null && contentFiles[iIndex].status == "deleted")
                    {
                        contentFiles.removeAt(iIndex)
                    }

                }
            }

        }

        /**
         * Keeps only entries whose downloaded file exists at the same location that hasLocalFile
         * computes; the variable name thumbnailFile actually holds the full file.
         */
        @JvmStatic
        fun filterByDownloadStatus(context: Context, contentFiles: MutableList<ContentFile>?){

            if (contentFiles != null && contentFiles.size > 0) {

                var iIndex = contentFiles.size

                while (--iIndex >= 0) {

                    // Entries with a null or empty path are kept, and only missing local files are
                    // dropped.
                    if (!contentFiles[iIndex].fullPath.isNullOrEmpty()) {

                        val s3Item = S3Item.S3URL(contentFiles[iIndex].fullPath)

                        val baseDirectoryPath = context.getExternalFilesDir(null)!!.toString()

                        val fileName = s3Item.fileName

                        val localPath = "$baseDirectoryPath${s3Item.dir}"

                        val thumbnailFile = File(localPath, fileName)

                        if (!thumbnailFile.exists())
                            contentFiles.removeAt(iIndex)
                    }
                }
            }

        }

        /**
         * Produces one string per file in list order, and duplicates are kept.
         */
        @JvmStatic
        fun getListOfContentFileIDs(files: List<ContentFile>): List<String> {

            val ids = ArrayList<String>()

            for (file: ContentFile? in files)
                ids.add(file?.id.toString())

            return ids

        }

    }


}

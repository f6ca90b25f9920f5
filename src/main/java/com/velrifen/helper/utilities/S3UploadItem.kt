/*
 * Builds the upload target for a local file: the bucket, an object key and a bucket/key/file path
 * string. The key joins the app id, the live user's id and the folder name with slashes.
 */
package com.velrifen.helper.utilities

import android.content.Context
import com.velrifen.helper.R
import com.velrifen.helper.models.User

class S3UploadItem(context: Context, folderName: String, filePath: String, fileName: String) {
    var filePath: String = filePath
    var s3URL: S3URL
    var fileName: String = fileName
    var folderName: String = folderName

    class S3URL(bucket: String, key: String, fileName: String) {
        var bucket: String? = bucket
        /**
         * For key a/7/photos and file x.jpg, key becomes a/7/photos/x.jpg and url becomes
         * mimappupload/a/7/photos/x.jpg.
         */
        var key: String? = key + "/" + fileName
        var fileName: String? = fileName
        var url: String? = bucket + "/" + key + "/" + fileName
    }

    init {
        // The tenant's app id (TenantData, as the request headers use it), the bundled one as fallback.
        val appId = context.getSharedPreferences("TenantData", Context.MODE_PRIVATE)
            .getString("app_id", context.getString(R.string.app_id))!!.replace("\"", "")
        // Throws if no live user is set; quote characters were stripped from the app id so they
        // never enter the key.
        this.s3URL = S3URL("mimappupload", appId + "/" + User.getLiveUser()!!.id + "/" + folderName, fileName)
    }
}

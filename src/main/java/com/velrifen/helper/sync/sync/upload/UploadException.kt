package com.velrifen.helper.sync.sync.upload

import com.velrifen.helper.utilities.S3UploadItem

/**
 * A failed upload, carrying the item so the failure can be reported by file name.
 */
class UploadException(val s3Item: S3UploadItem, cause: Exception) :
    Exception(cause.message ?: "Upload failed: ${s3Item.s3URL.url}", cause)

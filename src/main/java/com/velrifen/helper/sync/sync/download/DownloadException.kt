package com.velrifen.helper.sync.sync.download

import com.velrifen.helper.utilities.S3Item

/**
 * A failed download, carrying the item so the failure can be reported by file name.
 */
class DownloadException(val s3Item: S3Item, cause: Exception) :
    Exception(cause.message ?: "Download failed: ${s3Item.s3URL.url}", cause)

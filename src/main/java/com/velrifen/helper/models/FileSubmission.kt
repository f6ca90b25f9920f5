package com.velrifen.helper.models

/**
 * A local file waiting for upload to S3; timeCompleted is in seconds since 1970.
 */
data class FileSubmission(
    val id: String? = null,
    val folderName: String,
    val filePath: String,
    val fileName: String,
    val timeCompleted: Int
)

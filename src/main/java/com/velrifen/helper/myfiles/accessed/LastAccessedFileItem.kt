package com.velrifen.helper.myfiles.accessed

/** One recently opened file as its row shows it. */
data class LastAccessedFileItem(
    val contentId: String,
    val name: String,
    val fileName: String,
    val monthDay: String,
    val year: String
)

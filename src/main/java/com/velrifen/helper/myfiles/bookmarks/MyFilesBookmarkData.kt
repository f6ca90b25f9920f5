package com.velrifen.helper.myfiles.bookmarks

/** One bookmarked file as its row shows it; contentId identifies it. */
data class MyFilesBookmarkData(
    val name: String,
    val fileName: String,
    val monthDay: String,
    val year: String,
    val contentId: String
)

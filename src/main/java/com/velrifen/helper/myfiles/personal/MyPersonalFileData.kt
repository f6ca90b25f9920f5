/*
 * Holds one personal-file row's display strings and the contentId used for open and remove.
 */
package com.velrifen.helper.myfiles.personal

class MyPersonalFileData(
    val name: String,
    val fileName: String,
    val monthDay: String,
    val year: String,
    val contentId: String
)

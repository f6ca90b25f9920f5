/*
 * A Gson-read link that ties one content file id to one application language id.
 */
package com.velrifen.helper.models

import com.google.gson.annotations.SerializedName

data class ContentFileLanguage(
        val id: String,
        @SerializedName("content_file_id")
        val contentFileId: String,
        @SerializedName("application_language_id")
        val applicationLanguageId: String
)

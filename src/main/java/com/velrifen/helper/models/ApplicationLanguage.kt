/*
 * Holds one language record read through Gson, with its code, display name and two flags for
 * interface and content use, while equality and hashing look only at the id.
 */
package com.velrifen.helper.models

import com.google.gson.annotations.SerializedName

data class ApplicationLanguage(
        val id: String,
        @SerializedName("language_code")
        val languageCode: String,
        @SerializedName("language_name")
        val languageName: String,
        @SerializedName("is_app_interface_enabled")
        val appInterfaceEnabled: Boolean,
        @SerializedName("is_app_content_enabled")
        val appContentEnabled: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ApplicationLanguage
        // Two records with the same id but different names or flags compare equal, so hash sets
        // and maps treat them as one entry.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}

/*
 * Holds the list exactly as given, null included, and hands it back unchanged.
 */
package com.velrifen.helper.translation

import com.velrifen.helper.models.ApplicationLanguage

/**
 * The content languages the user picked, kept as JSON by UserTranslationsManager.
 */
class SavedContentLanguges(private val contentLanguages: List<ApplicationLanguage>?) {
    fun getContentLanguages(): List<ApplicationLanguage>? = contentLanguages
}

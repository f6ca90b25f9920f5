/*
 * Exposes the application languages from ApplicationLanguageDao. The properties have getters and
 * no cache, so every access queries the given database again, and each filter runs over that fresh
 * list.
 */
package com.velrifen.helper.dbagents.clients

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.velrifen.helper.dbagents.ApplicationLanguageDao
import com.velrifen.helper.models.ApplicationLanguage

/**
 * Reads the application languages; "translations" here are languages, not Translation rows.
 */
class ApplicationLanguageClient(
    private val applicationLanguageDao: ApplicationLanguageDao,
    context: Context,
    private val database: SQLiteDatabase
) {
    /**
     * Each read runs a new query; callers that read it several times pay for several queries.
     */
    val allTranslations: List<ApplicationLanguage>
        get() = applicationLanguageDao.getAllApplicationLanguages(database)

    /** The languages that content may be shown in. */
    val contentLanguageTranslations: List<ApplicationLanguage>
        get() = allTranslations.filter { it.appContentEnabled }

    /**
     * Matches languageCode exactly; a null code matches only languages whose code is null, and no
     * match gives an empty list.
     */
    fun getLanguage(languageCode: String?): List<ApplicationLanguage> =
        allTranslations.filter { it.languageCode == languageCode }
}

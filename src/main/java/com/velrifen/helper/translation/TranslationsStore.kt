/*
 * Keeps only the Application needed to open the database clients. Every getter runs a fresh query,
 * so repeated reads pay for a query each time.
 */
package com.velrifen.helper.translation

import android.app.Application
import com.velrifen.helper.dbagents.clients.AppDatabaseClients
import com.velrifen.helper.models.ApplicationLanguage

/**
 * Languages and per-locale translators, read from the database on each call so that a sync is
 * seen at once.
 */
class TranslationsStore private constructor(private val application: Application) {

    val applicationLanguages: List<ApplicationLanguage>?
        get() = AppDatabaseClients.getApplicationLanguageClient(application).allTranslations

    fun getContentLanguages(): List<ApplicationLanguage>? =
        AppDatabaseClients.getApplicationLanguageClient(application).contentLanguageTranslations

    /**
     * A null locale returns null without touching the database; otherwise a new LocaleTranslator
     * is built from that locale's rows on every call.
     */
    fun getTranslatorForLocale(localeCode: String?): LocaleTranslator? =
        localeCode?.let {
            LocaleTranslator(it, AppDatabaseClients.getTranslationDaoInstance(application).getTranslationsForLocale(it))
        }

    companion object {
        @Volatile
        private var instance: TranslationsStore? = null

        @JvmStatic
        fun getInstance(application: Application): TranslationsStore =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads racing past the volatile read
                // create only one store. The Application from the first call is kept and later
                // ones are ignored.
                instance ?: TranslationsStore(application).also { instance = it }
            }
    }
}

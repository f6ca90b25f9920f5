/*
 * Stores the user's chosen interface locale and content-language list in the default shared
 * preferences, and looks up translators for locale codes from TranslationsStore. One lazily
 * created instance wraps the store and the preferences. When no locale is saved, the code "eng" is
 * used. Content languages are saved as Gson JSON of a SavedContentLanguges wrapper. Adding or
 * removing a language reads the current list, changes it and writes the whole JSON back with
 * commit.
 */
package com.velrifen.helper.translation

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.velrifen.helper.models.ApplicationLanguage

class UserTranslationsManager private constructor(private val translationsStore: TranslationsStore, private val sharedPreferences: SharedPreferences) {

    companion object {
        private var instance: UserTranslationsManager? = null

        private val DEFAULT_LOCALE_US = "eng"
        private val KEY_PREFERRED_LOCALE_CODE = "preferred_locale_code"
        private val KEY_SAVED_CONTENT_LANGUAGES = "saved_content_languages"

        @JvmStatic
        fun getInstance(application: Application): UserTranslationsManager {
            // The first call builds the instance from the given application, and every later call
            // returns that same object without using its argument.
            return if (instance == null) {
                val store = TranslationsStore.getInstance(application)
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
                instance = UserTranslationsManager(store, sharedPreferences)
                instance!!
            } else {
                instance!!
            }
        }
    }

    private fun getDefaultLocalCode(): String {
        return DEFAULT_LOCALE_US
    }

    /**
     * Returns the saved code, or "eng" when nothing has been saved yet.
     */
    fun getPreferredLocaleCode() = sharedPreferences.getString(KEY_PREFERRED_LOCALE_CODE, getDefaultLocalCode())

    fun getDefaultLocalTranslator(): LocaleTranslator? {
        return translationsStore.getTranslatorForLocale(getDefaultLocalCode())
    }

    /**
     * Returns null when the store has no translator for the preferred code; translatedText handles
     * that by falling back to its default text.
     */
    fun getCurrentLocalTranslator(): LocaleTranslator? {
        return translationsStore.getTranslatorForLocale(getPreferredLocaleCode())
    }

    /**
     * apply writes in the background, while the content-language setters below use commit, which
     * writes synchronously.
     */
    fun setLocalePreference(langCode: String) {
        sharedPreferences.edit()
                .putString(KEY_PREFERRED_LOCALE_CODE, langCode)
                .apply()
    }

    /**
     * Uses the store's content languages when nothing is saved, when the JSON parses to null, or
     * when the wrapper holds no list. It returns an empty list if the store also gives null.
     */
    fun getSavedContentLanguges(): List<ApplicationLanguage> {
        val savedLanguages = sharedPreferences.getString(KEY_SAVED_CONTENT_LANGUAGES, null)
        savedLanguages?.let {
            val contentLanguages = Gson().fromJson(it, SavedContentLanguges::class.java)
            contentLanguages?.let {
                it.getContentLanguages()?.let { languages ->
                    return languages
                }
            }
        }
        return translationsStore.getContentLanguages() ?: listOf()
    }

    /**
     * Appends without checking for duplicates. A first add with nothing saved starts from the
     * store's default list.
     */
    fun addContentLanguage(applicationLanguage: ApplicationLanguage) {
        sharedPreferences.edit()
                .putString(KEY_SAVED_CONTENT_LANGUAGES, Gson().toJson(SavedContentLanguges(getSavedContentLanguges() + listOf(applicationLanguage))))
                .commit()
    }

    /**
     * subtract builds a set, so it also merges duplicates: [a, b, a] minus [a] gives [b].
     */
    fun removeContentLanguage(applicationLanguage: ApplicationLanguage) {
        sharedPreferences.edit()
                .putString(KEY_SAVED_CONTENT_LANGUAGES, Gson().toJson(SavedContentLanguges((getSavedContentLanguges() subtract listOf(applicationLanguage)).toList())))
                .commit()
    }

    fun setContentLanguages(applicationLanguages: List<ApplicationLanguage>) {
        sharedPreferences.edit()
                .putString(KEY_SAVED_CONTENT_LANGUAGES, Gson().toJson(SavedContentLanguges(applicationLanguages)))
                .commit()
    }

}

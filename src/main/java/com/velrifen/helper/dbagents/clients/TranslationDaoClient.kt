/*
 * Runs TranslationDAO.getTranslationsForLocale on the database given at construction; the context
 * is not kept.
 */
package com.velrifen.helper.dbagents.clients

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.velrifen.helper.dbagents.TranslationDAO
import com.velrifen.helper.models.Translation

/**
 * Reads translations for TranslationsStore.
 */
class TranslationDaoClient(
    private val translationDAO: TranslationDAO,
    context: Context,
    private val database: SQLiteDatabase
) {
    /**
     * Returns an empty list when the locale has no rows.
     */
    fun getTranslationsForLocale(locale: String): List<Translation> =
        translationDAO.getTranslationsForLocale(database, locale)
}

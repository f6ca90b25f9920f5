/*
 * Passes lookups of content-file languages straight to ContentFileLanguageDao, on the database the
 * client was built with; the application parameter is not stored.
 */
package com.velrifen.helper.dbagents.clients

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.velrifen.helper.dbagents.ContentFileLanguageDao
import com.velrifen.helper.models.ContentFileLanguage

/**
 * Reads which languages content files are in.
 */
class ContentFileLanguageClient(
    private val contentFileLanguageDao: ContentFileLanguageDao,
    application: Application,
    private val database: SQLiteDatabase
) {
    /**
     * Both id lists go to the DAO unchanged, and its result comes back as it is.
     */
    fun getContentFileLanguagesForIdsWithLocale(contentIds: List<String>, languageIds: List<String>): List<ContentFileLanguage> =
        contentFileLanguageDao.getTranslationsForIdsWithLocale(database, contentIds, languageIds)
}

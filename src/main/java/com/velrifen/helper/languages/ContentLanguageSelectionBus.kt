/*
 * Republishes the saved content-language list to any subscribers across the process. The subject
 * is seeded with the saved list when the object is first used, so a new subscriber gets the latest
 * list at once. Callers must save first and then call updateContentLanguages, because it re-reads
 * storage.
 */
package com.velrifen.helper.languages

import android.app.Application
import com.velrifen.helper.models.ApplicationLanguage
import com.velrifen.helper.translation.UserTranslationsManager
import com.velrifen.helper.utilities.HelperUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

object ContentLanguageSelectionBus {

    private val userTranslationManager = UserTranslationsManager.getInstance(HelperUtil.appContext as Application)
    private val contentLanguageSelectionBus = BehaviorSubject.createDefault<List<ApplicationLanguage>>(userTranslationManager.getSavedContentLanguges())

    fun updateContentLanguages() {
        contentLanguageSelectionBus.onNext(userTranslationManager.getSavedContentLanguges())
    }

    fun listenForUpdates(): Flowable<List<ApplicationLanguage>> {
        // BUFFER keeps every emission queued for a slow subscriber instead of dropping any.
        return contentLanguageSelectionBus.toFlowable(BackpressureStrategy.BUFFER)
    }
}

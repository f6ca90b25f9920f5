/*
 * Supplies MyFilesViewModel to a ViewModelProvider. It passes four action sets taken from the
 * content-file database object, plus the personal file deleter.
 */
package com.velrifen.helper.myfiles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import com.velrifen.helper.myfiles.bookmarks.MyFilesViewModel
import com.velrifen.helper.myfiles.personal.PersonalFileDeleter

/** Builds the MyFilesViewModel over the app database's content-file actions. */
class MyFilesViewModelFactory(private val database: ContentFileDatabaseActions,
                              private val personalFileDeleter: PersonalFileDeleter) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked: whatever class is requested, a MyFilesViewModel is returned,
     * cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MyFilesViewModel(database.bookmarkActions, database.trendActions, database.lastAccessedActions,
            database.personalFilesActions, personalFileDeleter) as T
}

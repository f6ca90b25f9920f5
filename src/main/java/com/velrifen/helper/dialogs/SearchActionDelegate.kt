/*
 * Looks up the files containing a search term on an IO thread in the fragment's lifecycle scope,
 * then passes the list to the callback on the main thread.
 */
package com.velrifen.helper.dialogs

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velrifen.helper.dbagents.SearchTermDAO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActionDelegate(private val fragment: Fragment) {
    fun runSearch(
        term: String,
        searchCompleteAction: (filesList: List<HashMap<String, Any>>) -> Unit
    ) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val filesList = SearchTermDAO.filesWithTerm(fragment.requireContext(), term)
            // Skips the callback if the scope was cancelled during the query.
            if(isActive) {
                withContext(Dispatchers.Main) {
                    searchCompleteAction(filesList)
                }
            }
        }
    }
}

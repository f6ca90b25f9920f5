/*
 * Drives a fragment's list of content files, filtering them by the user's tags and selected
 * content languages. setNewContentFiles subscribes to tag updates combined with language
 * selections, and each emission starts filterNewFiles. filterNewFiles drops files without a file
 * name, applies tag and language filters on the IO dispatcher, then on the main thread sets the
 * adapter's items and showTagsError. Only one subscription (in disposables) and one filter
 * coroutine (filterJob) are active at a time. emptyText and emptyClick use the same order of
 * checks: content-language translations first, then visible tags, then a fallback.
 */
package com.velrifen.helper.products.contentfile

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.TagDAO
import com.velrifen.helper.dbagents.clients.AppDatabaseClients
import com.velrifen.helper.dbagents.clients.ApplicationLanguageClient
import com.velrifen.helper.dbagents.clients.ContentFileLanguageClient
import com.velrifen.helper.languages.ApplicationLanguageSelectionDialog
import com.velrifen.helper.languages.ContentLanguageSelectionBus
import com.velrifen.helper.models.ApplicationLanguage
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.models.ContentFileTag
import com.velrifen.helper.recyclerview.decorations.ContentItemDividerDecoration
import com.velrifen.helper.tags.TagSupport
import com.velrifen.helper.tags.TagsUpdatedBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Building this calls fragment.requireContext(), including for the default itemDecoration, so the
 * fragment must be attached when the presenter is created.
 */
class ContentFileListFragmentPresenter(
    private val fragment: Fragment,
    val adapter: ContentFileListAdapter,
    val itemDecoration: DividerItemDecoration = ContentItemDividerDecoration(
        fragment.requireContext()
    )
) {

    /**
     * Both database clients are fetched with the application context, not the fragment's.
     */
    internal val applicationLanguageClient: ApplicationLanguageClient =
        AppDatabaseClients.getApplicationLanguageClient(
            fragment.requireContext().applicationContext as Application
        )
    internal val contentFileLanguageClient: ContentFileLanguageClient =
        AppDatabaseClients.getContentFileLanguageClient(
            fragment.requireContext().applicationContext as Application
        )
    internal val context = fragment.requireContext()

    private val disposables = CompositeDisposable()

    private var filterJob: Job? = null

    val showTagsError = ObservableBoolean(false)

    fun setNewContentFiles(contentFiles: List<ContentFile>) {
        // Each call replaces the previous subscription, so only the latest list is filtered.
        disposables.clear()
        val tagsUpdated = TagsUpdatedBus.listenForTagUpdates(context)

        // combineLatest emits nothing until both streams have emitted once, then emits on every
        // later emission of either; the pair's second value is the selected-language list.
        disposables.add(Flowables.combineLatest(
            tagsUpdated,
            ContentLanguageSelectionBus.listenForUpdates()
        ).subscribe { it ->
            val languages = it.second

            // Files with a null fileName are dropped; the order of the rest is unchanged.
            val sortedContentFiles =
                contentFiles.filter { it.fileName != null }

            filterNewFiles(adapter, sortedContentFiles, languages)
        })
    }

    private fun filterNewFiles(
        adapter: ContentFileListAdapter,
        contentFiles: List<ContentFile>,
        userSelectedLangs: List<ApplicationLanguage>
    ) {
        // Cancelling the previous run keeps an older filter pass from writing results after a
        // newer one starts; lifecycleScope also cancels the job when the fragment's lifecycle is
        // destroyed.
        filterJob?.cancel()
        filterJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
            val filteredFiles =
                ContentFileTag.filterTagFiles(context, contentFiles)

            val translatedLanguages = applicationLanguageClient.allTranslations
            // Returns content-file/language pairs limited to the given file ids and the selected
            // language ids.
            val matchingContentLanguageIds =
                contentFileLanguageClient.getContentFileLanguagesForIdsWithLocale(
                    contentFiles.map { it.id },
                    userSelectedLangs.map { it.id }
                )

            // A file without any content-enabled translation is always kept;
            // otherwise it needs a translation in one of the selected languages.
            fun shouldInclude(contentFile: ContentFile): Boolean {
                // Example: file 7 has a pair with language 2, and language 2 is content-enabled,
                // so this list is non-empty and file 7 is kept only if language 2 is selected.
                // File 8 with no pairs gets an empty list and is kept.
                val languages = matchingContentLanguageIds.filter {
                    translatedLanguages.any { translatedLanguage ->
                        translatedLanguage.id == it.applicationLanguageId && translatedLanguage.appContentEnabled
                    } && it.contentFileId == contentFile.id
                }

                if (languages.isEmpty())
                    return true

                val hasSelectedLanguage = matchingContentLanguageIds.any {
                    var isSelectedLanguage = userSelectedLangs.any { appLang ->
                        appLang.id == it.applicationLanguageId
                    }
                    isSelectedLanguage && it.contentFileId == contentFile.id
                }

                return hasSelectedLanguage
            }

            val doneFilteredFiles = filteredFiles
                .filter { shouldInclude(it) }

            // The ObservableBoolean and adapter are updated on the main thread because they drive
            // bound views.
            withContext(Dispatchers.Main) {
                showTagsError.set(doneFilteredFiles.isEmpty())
                // sortedBy places files with a null readableName first.
                adapter.contentItems = doneFilteredFiles.sortedBy { contentFile -> contentFile.readableName }
            }
        }
    }

    /**
     * The first matching check decides the message, so available language translations take
     * precedence over visible tags.
     */
    fun emptyText(): String {
        val strId = when {
            applicationLanguageClient.contentLanguageTranslations.isNotEmpty() -> R.string.click_here_to_change_language
            TagDAO.getAllVisibleTags(fragment.requireContext()).isNotEmpty() -> R.string.click_here_to_change_tags
            else -> R.string.no_content_files
        }

        return fragment.resources.getString(strId)
    }

    /**
     * Opens the dialog matching emptyText's choice: the language picker, the tag dialog, or a
     * toast when neither is available.
     */
    fun emptyClick() {
        when {
            applicationLanguageClient.contentLanguageTranslations.isNotEmpty() -> {
                val languageTranslations =
                    ApplicationLanguageSelectionDialog.newInstance()
                languageTranslations.show(
                    (fragment.requireActivity() as AppCompatActivity).supportFragmentManager,
                    null
                )
            }

            TagSupport.hasAtleastOneVisibleTag(context) -> {
                TagSupport.openTagDialog(fragment.requireActivity())
            }

            else -> {
                Toast.makeText(
                    context,
                    "No Languages or Tags available for selection",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Clears the stream subscription so later tag or language updates no longer start filtering.
     */
    fun destroy() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "ContentFileListFragment"
        private const val SPN_FILE = ".spn"
    }
}

/*
 * Shows the languages a user can pick in a dialog, in one of two modes chosen by the tag given
 * when the dialog is shown. With the tag "interface" it lists languages that have
 * appInterfaceEnabled in a single-choice InterfaceLanguageAdapter. With any other tag it lists
 * languages that have appContentEnabled in a multi-choice ContentLanguagesAdapter. Both lists come
 * from TranslationsStore, sorted by name, and each adapter saves the user's choice through
 * UserTranslationsManager. The managers are set in onCreate, so they are ready before onCreateView
 * reads them.
 */
package com.velrifen.helper.languages

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.velrifen.helper.Activities.VelriFenDiagramFragment
import com.velrifen.helper.databinding.DialogLanguageSelectionBinding
import com.velrifen.helper.models.ApplicationLanguage
import com.velrifen.helper.translation.TranslationsStore
import com.velrifen.helper.translation.UserTranslationsManager

class ApplicationLanguageSelectionDialog : DialogFragment() {

    private lateinit var translationsStore: TranslationsStore
    private lateinit var userTranslationManager: UserTranslationsManager

    private lateinit var binding: DialogLanguageSelectionBinding

    /**
     * Both singletons are taken from the application context, and this must run before
     * onCreateView, because reading an unset lateinit field throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        translationsStore = TranslationsStore.getInstance(requireContext().applicationContext as Application)
        userTranslationManager = UserTranslationsManager.getInstance(requireContext().applicationContext as Application)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogLanguageSelectionBinding.inflate(inflater, container, false)

        // Only TAB_INTERFACE is compared, so a null tag, TAB_CONTENT or any other string all lead
        // to the content list.
        if (tag == TAB_INTERFACE) {

            // A null language list becomes an empty list, and sorting by name turns German,
            // English into English, German.
            val enabledLanguages = (translationsStore.applicationLanguages
                    ?.filter { it.appInterfaceEnabled } ?: emptyList<ApplicationLanguage>())
                    .sortedBy { it.languageName }

            binding.tabs.setText("Interface Languages Enabled")
            // context!! throws if the fragment is no longer attached when the view is built.
            binding.listviewContentLanguage.adapter = InterfaceLanguageAdapter(
                    languages = enabledLanguages,
                    context = context!!,
                    userTranslationsManager = userTranslationManager,
                    isMainDiagram = this.isTypeOfMainDiagram())

        } else {

            val enabledLanguages = (translationsStore.applicationLanguages
                    ?.filter { it.appContentEnabled } ?: emptyList<ApplicationLanguage>())
                    .sortedBy { it.languageName }

            binding.listviewContentLanguage.adapter = ContentLanguagesAdapter(
                    languages = enabledLanguages,
                    userTranslationsManager = userTranslationManager)
        }

        return binding.root
    }

    private fun isTypeOfMainDiagram(): Boolean {
        // first() throws if the activity has no fragments; the check compares the direct
        // superclass only, so a subclass two levels below VelriFenDiagramFragment does not count.
        val topFragment = activity?.supportFragmentManager?.fragments?.first()
        // If the activity is null the safe-call chain yields null, which never equals the class,
        // so the result is false.
        return topFragment?.javaClass?.superclass == VelriFenDiagramFragment::class.java
    }

    companion object {

        @JvmStatic
        fun newInstance(): ApplicationLanguageSelectionDialog {
            return ApplicationLanguageSelectionDialog()
        }

        private const val TAB_INTERFACE = "interface"
        private const val TAB_CONTENT = "content"
    }
}

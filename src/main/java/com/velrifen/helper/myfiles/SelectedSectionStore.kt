/*
 * Two fields in a process-wide object hold the current and the prior section. sectionSelected is
 * the only code that writes them; the getters only read.
 */
package com.velrifen.helper.myfiles

/**
 * The section last chosen in My Files and the one before it, kept for the life of the process so
 * that My Files opens where the user left it; the first opening shows Info.
 */
object SelectedSectionStore {
    private var selectedSection = MyFilesSection.INFO
    private var previousSection: MyFilesSection? = null

    fun getSelectedSection(): MyFilesSection = selectedSection

    /** Choosing the section already shown keeps the previous one. */
    fun sectionSelected(section: MyFilesSection) {
        // Example: choosing RECENT while INFO is shown makes INFO the previous section; choosing
        // RECENT again changes nothing.
        if (section != selectedSection) {
            previousSection = selectedSection
            selectedSection = section
        }
    }

    fun getPreviousSelected(): MyFilesSection? = previousSection
}

/*
 * Each constant pairs the string and drawable resources that the My Files header shows for it.
 * SelectedSectionStore remembers which constant is chosen and starts with INFO. The annotations
 * let lint check that resources of the right type are passed.
 */
package com.velrifen.helper.myfiles

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.velrifen.helper.R

/**
 * The sections of My Files, each with the title and image that the header shows while it is
 * selected.
 */
enum class MyFilesSection(@StringRes val stringResource: Int, @DrawableRes val imageResource: Int) {
    RECENT(R.string.my_files_section_recent, R.drawable.ic_my_files_recent),
    POPULAR(R.string.my_files_section_popular, R.drawable.ic_my_files_popular),
    PRIVATES_FILES(R.string.my_files_section_personal_files, R.drawable.ic_my_files_personal),
    INFO(R.string.my_files_section_info, R.drawable.ic_my_files_info),
    MOST_ACCESSED(R.string.my_files_section_most_accessed, R.drawable.ic_my_files_most_accessed),
    FAVORITES(R.string.my_files_section_favorites, R.drawable.ic_my_files_favorites)
}

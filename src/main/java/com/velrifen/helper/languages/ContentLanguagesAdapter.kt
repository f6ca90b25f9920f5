/*
 * Shows content languages as a multi-choice checkbox list. A row is checked when its language is
 * in selections. A click toggles that language and saves the new list. It then tells
 * ContentLanguageSelectionBus, reloads the saved list and redraws every row.
 */
package com.velrifen.helper.languages

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewLanguageItemBinding
import com.velrifen.helper.models.ApplicationLanguage
import com.velrifen.helper.translation.UserTranslationsManager
import com.velrifen.helper.utilities.AppStorageAgent
import com.velrifen.helper.utilities.HelperUtil

class ContentLanguagesAdapter(
        private val languages: List<ApplicationLanguage>,
        private val userTranslationsManager: UserTranslationsManager) : RecyclerView.Adapter<DataboundViewHolder<ViewLanguageItemBinding>>() {

    /**
     * This is a snapshot taken at construction, and it is compared with the rows using
     * ApplicationLanguage equality.
     */
    private var selections: List<ApplicationLanguage> = userTranslationsManager.getSavedContentLanguges()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataboundViewHolder<ViewLanguageItemBinding> {
        val binding = ViewLanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DataboundViewHolder(binding)
    }

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewLanguageItemBinding>, position: Int) {

        // The tint comes from the "app_highlight_color" key in the "TenantData" preferences,
        // falling back to the stored "APPDATA_appTintColor" value; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        val appTintColorCode = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("app_highlight_color", AppStorageAgent.getSharedStoredString("APPDATA_appTintColor", holder.itemView.context))

        // Both the unchecked and checked states get the same color, so the tint stays the same
        // when the box is toggled.
        val colorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                        Color.parseColor(appTintColorCode),
                        Color.parseColor(appTintColorCode)
                )
        )

        val binding = holder.binding

        // The click listener captures this value, so every row is rebound after a click to refresh
        // it.
        val isChecked = selections.contains(languages[position])
        val language = languages[position]

        binding.setChecked(isChecked)
        binding.setLanguage(languages[position].languageName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.checkbox.buttonTintList = colorStateList
        } else {
            CompoundButtonCompat.setButtonTintList(binding.checkbox, colorStateList)
        }

        binding.setCheckListener(View.OnClickListener {

            // For example, with selections [en, fr], a click on the checked fr gives [en], and a
            // click on the unchecked de gives [en, fr, de]; subtract works through a set, so
            // duplicates are dropped.
            selections = if (isChecked)
                selections.subtract(listOf(language).toSet()).toList()
            else
                selections + language

            // Saving must come before the bus update, because the bus reads the saved list rather
            // than this field.
            userTranslationsManager.setContentLanguages(selections)

            ContentLanguageSelectionBus.updateContentLanguages()

            // Reloading keeps the rows in line with whatever the manager actually stored.
            selections = userTranslationsManager.getSavedContentLanguges()
            notifyDataSetChanged()
        })

        binding.executePendingBindings()
    }
}

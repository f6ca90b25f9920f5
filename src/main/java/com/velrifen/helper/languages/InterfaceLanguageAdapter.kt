/*
 * Shows interface languages as a single-choice list, with the checked row held as an index. The
 * index starts at the language whose code matches the preferred locale read at construction. A
 * click saves that code as the locale preference. A boolean resource then decides what follows:
 * either the launch activity is restarted, or a local "InterfaceLanguageChanged" broadcast is sent
 * carrying the code and the isMainDiagram flag. In both cases the rows are redrawn.
 */
package com.velrifen.helper.languages

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.CompoundButtonCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R
import com.velrifen.helper.databinding.DataboundViewHolder
import com.velrifen.helper.databinding.ViewLanguageItemSingleChoiceBinding
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager
import com.velrifen.helper.models.ApplicationLanguage
import com.velrifen.helper.translation.UserTranslationsManager
import com.velrifen.helper.utilities.AppStorageAgent
import com.velrifen.helper.utilities.HelperUtil

class InterfaceLanguageAdapter(
        private val languages: List<ApplicationLanguage>,
        private val userTranslationsManager: UserTranslationsManager,
        private val context: Context,
        private val isMainDiagram: Boolean) : RecyclerView.Adapter<DataboundViewHolder<ViewLanguageItemSingleChoiceBinding>>() {

    /**
     * This is read once, so later preference changes made elsewhere do not move the initial check.
     */
    private val preferredLocaleCode = userTranslationsManager.getPreferredLocaleCode()

    private var currentSelection: Int

    init {
        // If no code matches, indexOfFirst returns -1 and no row is checked.
        currentSelection = languages.indexOfFirst { it.languageCode == preferredLocaleCode }
        // Stable ids come from getItemId, so they follow ApplicationLanguage.hashCode, and equal
        // languages share one id.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataboundViewHolder<ViewLanguageItemSingleChoiceBinding> {
        val binding = ViewLanguageItemSingleChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DataboundViewHolder(binding)
    }

    override fun getItemId(position: Int): Long {
        return languages[position].hashCode().toLong()
    }

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: DataboundViewHolder<ViewLanguageItemSingleChoiceBinding>, position: Int) {

        val appTintColorCode = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("app_highlight_color", AppStorageAgent.getSharedStoredString("APPDATA_appTintColor", context))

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

        // For example, if the preferred code matches the third language, currentSelection is 2 and
        // only that row is checked.
        binding.setChecked(position == currentSelection)
        binding.setLanguage(languages[position].languageName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.checkbox.buttonTintList = colorStateList
        } else {
            CompoundButtonCompat.setButtonTintList(binding.checkbox, colorStateList)
        }

        binding.setCheckListener(View.OnClickListener {

            // The position captured when the row was bound becomes the new selection, and the
            // rebind below moves the check mark.
            currentSelection = position
            userTranslationsManager.setLocalePreference(languages[currentSelection].languageCode)

            // When the resource is true the list is redrawn and the app restarts into the launch
            // screen, and no broadcast is sent.
            if (context.resources.getBoolean(R.bool.InterfaceLangChangeTriggersAppReload)) {
                notifyDataSetChanged()
                restartLaunchScreen(binding.root.context)
            } else {
                notifyInterfaceLanguageHasChanged(languages[currentSelection].languageCode)
                notifyDataSetChanged()
            }
        })

        binding.executePendingBindings()
    }

    /**
     * The broadcast stays inside the app process; receivers must register with
     * LocalBroadcastManager for this action to get the code and the flag.
     */
    private fun notifyInterfaceLanguageHasChanged(languageCode: String?) {
        val languageChanged = Intent("InterfaceLanguageChanged")

        languageChanged.putExtra("LanguageCode", languageCode)

        // The isMainDiagram extra is set every time, either true or false, so receivers can read
        // it without checking whether it is present.
        if (isMainDiagram) {
            languageChanged.putExtra("isMainDiagram", true)
        } else {
            languageChanged.putExtra("isMainDiagram", false)
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(languageChanged)
    }

    companion object {

        /**
         * CLEAR_TASK together with NEW_TASK removes the current task and starts the launch
         * activity as the new root; NEW_TASK is also required because the start goes through the
         * application context, not an activity.
         */
        fun restartLaunchScreen(context: Context) {
            val restartIntentForLaunchActivity = ActivityLauncherDelegateManager.getLaunchDiagramIntent(context)
            restartIntentForLaunchActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            HelperUtil.appContext.startActivity(restartIntentForLaunchActivity)
        }
    }
}

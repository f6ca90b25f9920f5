/*
 * Opens the hierarchy screen for a section from the app bar, but only after the section passes the
 * secure content permission check.
 */
package com.velrifen.helper.appbar

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.velrifen.helper.hierarchy.NewHierarchyActivity
import com.velrifen.helper.models.Section
import com.velrifen.helper.password.SecureContentPromptHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppBarHierarchyLauncher(private val activity: AppCompatActivity) {

    fun launchHierarchy(section: Section, sectionId: Int) {
        // The check runs on the IO dispatcher inside the activity's lifecycle scope, so the work
        // is cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val permissibleSection = SecureContentPromptHelper.isSectionPermissible(activity, section)
            // A denied section ends the coroutine silently: no screen opens and nothing is
            // reported.
            if (!permissibleSection) {
                // no permission
                return@launch
            }
            val intent = NewHierarchyActivity.newIntent(activity, section.associatedObjectId, "0", sectionId)
            activity.startActivity(intent)
        }
    }

}

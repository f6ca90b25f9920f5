package com.velrifen.helper.Activities.mainbar

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velrifen.helper.Activities.hierarchy.HierarchyAppBarManager

/**
 * Builds the main app bar on an activity's root view (which holds the bar's views, e.g. through
 * include_main_app_bar), through the delegate registered with HierarchyAppBarManager at start-up.
 */
class MainAppBarActivityHelper(
    private val activity: AppCompatActivity,
    private val root: View,
    private val sectionId: Int
) {
    fun initializeAppBar() {
        HierarchyAppBarManager.initializeMainAppBar(activity, root, sectionId, activity.supportFragmentManager)
    }
}

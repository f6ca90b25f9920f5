package com.velrifen.helper.launcher

import android.content.Context
import android.content.Intent

import kotlin.jvm.JvmStatic

/**
 * A singleton class that holds the active launchers for the app
 */
object ActivityLauncherDelegateManager {

    /**
     * Null until setDelegate runs; every getter fails with IllegalStateException while it stays
     * null.
     */
    private var activityLauncherDelegate: ActivityLauncherDelegate? = null

    /**
     * sets the provided delegate implementation to provide the launcher intents
     */
    @JvmStatic
    fun setDelegate(launcherDelegate: ActivityLauncherDelegate) {
        // A later call replaces the earlier delegate, so the last one set serves all getters.
        activityLauncherDelegate = launcherDelegate
    }

    /**
     * asks the loaded delegate for the current launchDiagramIntent. Throws an exception if the provider is not set
     */
    fun getLaunchDiagramIntent(context: Context): Intent {
        return checkNotNull(activityLauncherDelegate) { "You must attach a launcher delegate before using the ActivityLauncherDelegateManager" }
                .getDiagramActivityIntent(context)
    }

    /**
     * asks the loaded delegate for the current shortcode intent. Throws an exception if the provider is not set
     */
    fun getShortcodeScreenIntent(context: Context): Intent {
        return checkNotNull(activityLauncherDelegate) { "You must attach a launcher delegate before using the ActivityLauncherDelegateManager" }
                .getShortcodeScreenIntent(context)
    }

    /**
     * asks the loaded delegate for the current UpdateIntent. Throws an exception if the provider is not set
     */
    fun getUpdateIntent(context: Context): Intent {
        return checkNotNull(activityLauncherDelegate) { "You must attach a launcher delegate before using the ActivityLauncherDelegateManager" }
                .getUpdateActivityIntent(context)
    }

    /**
     * asks the loaded delegate for the current LoginIntent. Throws an exception if the provider is not set
     */
    fun getLoginIntent(context: Context): Intent {
        return checkNotNull(activityLauncherDelegate) { "You must attach a launcher delegate before using the ActivityLauncherDelegateManager" }
                .getLoginActivityIntent(context)
    }
}

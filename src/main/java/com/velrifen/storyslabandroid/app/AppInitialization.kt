/*
 * Performs process-wide startup for an Application. initApp stores the application context in
 * HelperUtil and prepares the HTTP helper. It then registers the login screen, app-bar factory and
 * event reporter, and starts analytics timing and custom config loading. Last it brings up Fresco,
 * network watching and an auth observer on the process lifecycle.
 */
package com.velrifen.storyslabandroid.app

import android.app.Application
import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.facebook.drawee.backends.pipeline.Fresco
import com.velrifen.helper.Activities.hierarchy.HierarchyAppBarManager
import com.velrifen.helper.auth.AuthLifecycleObserver
import com.velrifen.helper.customConfigs.CustomConfig
import com.velrifen.helper.sync.sync.network.WatchNetworkStateSync
import com.velrifen.helper.utilities.AuthenticationManager
import com.velrifen.helper.utilities.EventReporter
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent
import com.velrifen.helper.utilities.SSHttpHelper
import com.velrifen.helper.utilities.VelriFenMainAppBar
import com.velrifen.storyslabandroid.activities.LoginActivity

@Suppress("SpellCheckingInspection")
class AppInitialization {
    /**
     * Takes the Application itself as the Context. HelperUtil.appContext is assigned before any
     * other helper is set up.
     */
    fun initApp(application: Application){
        val context: Context = application
        HelperUtil.appContext = context
        SSHttpHelper.setupInstance(context)
        setupOnResume()
        HomebrewAnalyticsAgent.startTimer(context)
        CustomConfig.loadCustomConfig(context)
        // Fresco has to be initialized before any of its drawee views are inflated.
        Fresco.initialize(context)
        WatchNetworkStateSync.watchForNetworkConnection(application)
        // ProcessLifecycleOwner reports the app as a whole moving to foreground and background,
        // not any single activity, so the observer follows that.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AuthLifecycleObserver(application))
    }

    private fun setupOnResume(){
        // Registers the LoginActivity class, not an instance, with AuthenticationManager.
        AuthenticationManager.registerLoginClass(LoginActivity::class.java)
        // Screens that build the main app bar through MainAppBarActivityHelper get VelriFenMainAppBar.
        HierarchyAppBarManager.registerAppBarDelegate { context, view, sectionId, fragmentManager ->
            VelriFenMainAppBar(context, view, sectionId, fragmentManager); Unit
        }
        EventReporter.setupReporter()
    }
}

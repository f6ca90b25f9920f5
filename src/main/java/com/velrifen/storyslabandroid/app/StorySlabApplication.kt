package com.velrifen.storyslabandroid.app

import android.app.Application

import androidx.work.Configuration

import com.velrifen.helper.launcher.ActivityLauncherDelegateManager
import com.velrifen.storyslabandroid.launcher.AppActivityLauncherDelegate

/**
 * The app process: hands the launcher delegate on and runs AppInitialization. WorkManager is
 * initialised on demand from this provider, since no library manifest is merged.
 */
class StorySlabApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        ActivityLauncherDelegateManager.setDelegate(AppActivityLauncherDelegate())
        AppInitialization().initApp(this)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}

/*
 * Runs once per process before any activity. It installs the activity launcher delegate, runs
 * AppInitialization with this application, and gives WorkManager a configuration that holds only
 * default settings.
 */
package com.velrifen.storyslabandroid.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.velrifen.helper.launcher.ActivityLauncherDelegateManager;
import com.velrifen.storyslabandroid.launcher.AppActivityLauncherDelegate;

/**
 * The app process: hands the launcher delegate on and runs AppInitialization. WorkManager is
 * initialised on demand from this provider, since no library manifest is merged.
 */
public class StorySlabApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initApp so the delegate is in place before initialization runs.
        ActivityLauncherDelegateManager.setDelegate(new AppActivityLauncherDelegate());
        new AppInitialization().initApp(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

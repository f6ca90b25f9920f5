/*
 * Maps the launcher delegate's update, shortcode and login requests onto this app's own
 * activities. Each intent comes from that activity's newIntent factory with the given context.
 */
package com.velrifen.storyslabandroid.launcher

import android.content.Context
import android.content.Intent

import com.velrifen.helper.launcher.ActivityLauncherDelegate
import com.velrifen.storyslabandroid.activities.LoginActivity
import com.velrifen.storyslabandroid.activities.ShortcodeScreen
import com.velrifen.storyslabandroid.activities.update.UpdateActivity

/**
 * Declared abstract, so a concrete subclass is needed before these intents can be used.
 */
abstract class DefaultActivityLauncherDelegate : ActivityLauncherDelegate {
    override fun getUpdateActivityIntent(context: Context): Intent {
        return UpdateActivity.newIntent(context)
    }

    override fun getShortcodeScreenIntent(context: Context): Intent {
        return ShortcodeScreen.newIntent(context)
    }

    override fun getLoginActivityIntent(context: Context): Intent {
        return LoginActivity.newIntent(context)
    }

}

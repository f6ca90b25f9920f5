/*
 * Sends the diagram screen to RootDiagramActivity, so its launches land on this app's home
 * diagram; every other launch intent comes unchanged from DefaultActivityLauncherDelegate.
 */
package com.velrifen.storyslabandroid.launcher

import android.content.Context
import android.content.Intent

import com.drarara.VelriFenPublicDemo.activity.RootDiagramActivity

/**
 * The app's launcher delegate: the shared screens of DefaultActivityLauncherDelegate and this
 * tenant's home diagram.
 */
class AppActivityLauncherDelegate : DefaultActivityLauncherDelegate() {
    override fun getDiagramActivityIntent(context: Context): Intent {
        return RootDiagramActivity.newIntent(context)
    }
}

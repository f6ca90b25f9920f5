/*
 * Declares four factory methods, one per screen, each returning an Intent for the given Context,
 * so callers can open these screens without naming their activity classes.
 */
package com.velrifen.helper.launcher

import android.content.Context
import android.content.Intent

/**
 * Supplies the intents of the app's main screens; the app hands its implementation to
 * ActivityLauncherDelegateManager.setDelegate at start.
 */
interface ActivityLauncherDelegate {
    fun getDiagramActivityIntent(context: Context): Intent

    fun getShortcodeScreenIntent(context: Context): Intent

    fun getUpdateActivityIntent(context: Context): Intent

    fun getLoginActivityIntent(context: Context): Intent
}

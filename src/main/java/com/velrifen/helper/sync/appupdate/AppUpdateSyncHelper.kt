/*
 * Writes the appUpdate flag from the heartbeat response under one storage key and reads it back.
 * Each heartbeat overwrites the previous answer.
 */
package com.velrifen.helper.sync.appupdate

import android.content.Context
import com.velrifen.helper.sync.periodicsync.models.AppUpdateCheckResponse
import com.velrifen.helper.utilities.AppStorageAgent

/**
 * Keeps the heartbeat's app-update answer for the app dialog's version line.
 */
object AppUpdateSyncHelper {

    private const val KEY_APP_UPDATE_AVAILABLE = "app_update_available"

    @JvmStatic
    fun updateAppUpdateInformation(context: Context, response: AppUpdateCheckResponse) {
        AppStorageAgent.setSharedStoreBoolean(KEY_APP_UPDATE_AVAILABLE, response.appUpdate, context)
    }

    @JvmStatic
    fun isAppUpdateAvailable(context: Context): Boolean =
        AppStorageAgent.getSharedStoredBoolean(KEY_APP_UPDATE_AVAILABLE, context)
}

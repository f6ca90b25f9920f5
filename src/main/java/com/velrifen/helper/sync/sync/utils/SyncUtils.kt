/*
 * Stores the wall-clock time in milliseconds at completion and reads it back as a Date. When no
 * sync has finished yet, the stored value defaults to 0, so getLastSyncDate returns Date(0), the
 * epoch, rather than null.
 */
package com.velrifen.helper.sync.sync.utils

import android.content.Context
import com.velrifen.helper.utilities.AppStorageAgent
import java.util.Date

/**
 * Time of the last successful content sync, kept in the app's shared preferences.
 */
object SyncUtils {

    private const val KEY_LAST_SYNC_TIME = "last_sync_time"

    fun storeSyncCompleted(context: Context) {
        AppStorageAgent.getSharedPreference(context).edit().putLong(KEY_LAST_SYNC_TIME, Date().time).apply()
    }

    fun getLastSyncDate(context: Context): Date {
        return Date(AppStorageAgent.getSharedPreference(context).getLong(KEY_LAST_SYNC_TIME, 0))
    }
}

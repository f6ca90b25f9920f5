/*
 * Runs the content sync as an RxJava WorkManager job. createWork starts
 * SyncProvider.velriFenSync.startSync, and on each progress callback it packs the state, download
 * counts, ETA and percentage into a Data object published with setProgressAsync. On a fresh
 * installation the worker also tries to run in the foreground and mirrors each state into a system
 * notification through updateNotification, which stores the latest state in the shared companion
 * syncState. Errors are logged, shown and published to SyncErrorBus, then turned into a successful
 * result.
 */
package com.velrifen.helper.sync

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.velrifen.helper.sync.notification.SyncNotificationManager
import com.velrifen.helper.sync.sync.VelriFenSyncState
import com.velrifen.helper.sync.sync.SyncProvider
import com.velrifen.helper.sync.sync.error.SyncErrorBus
import com.velrifen.helper.utilities.HelperUtil
import io.reactivex.Single
import timber.log.Timber

class VelriFenSyncWorker(private val context: Context, params: WorkerParameters)
    : RxWorker(context, params) {

    /**
     * The keys here are the names progress observers must use to read the Data sent by
     * setProgressAsync.
     */
    companion object {
        const val UPDATE_NOTIFICATION_ID = 141233
        /**
         * Completion is posted under its own id, so it does not overwrite the progress
         * notification that uses UPDATE_NOTIFICATION_ID.
         */
        const val UPDATE_COMPLETE_ID = 45132
        const val KEY_WORKER_STATE_ENUM = "key_worker_state_enum"
        const val KEY_WORKER_PROGRESS_PERCENTAGE = "key_worker_progress_percentage"
        const val KEY_WORKER_DL_ESTIMATION = "key_worker_eta"
        const val KEY_COMPLETED_DOWNLOADS = "key_completed_downloads"
        const val KEY_TOTAL_DOWNLOADS = "key_total_downloads"
        const val INSTALL_COMPLETED = "key_install_completed"
        /**
         * Written in place of the ETA whenever the sync callback passes null.
         */
        const val NO_ETA_AVAILABLE = -1L
        /**
         * This value is process-wide and only updateNotification writes it. It therefore advances
         * only when notifications are shown and stays IDLE on runs that are not fresh
         * installations.
         */
        var syncState: VelriFenSyncState = VelriFenSyncState.IDLE
    }
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val syncNotifications = SyncNotificationManager(context)

    override fun createWork(): Single<Result> {
        // This is decided once per run. The same value gates the foreground promotion, progress
        // notifications and the error notification.
        val showNotification = HelperUtil.isFreshInstallation()
        if (showNotification) {
            try {
                // Any exception here is printed and swallowed, so the sync still starts as
                // ordinary background work.
                setForegroundAsync(createForegroundInfo())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Clears an error notification left by an earlier failed run before the new sync begins.
        syncNotifications.removeErrorNotification()
        return SyncProvider.velriFenSync.startSync { state, installCompleted, completedDownoads, totalDownloads, eta, percentage ->
            if (showNotification) {
                updateNotification(
                    state,
                    percentage
                )
            }

            // Null values are replaced so every key is always present: a null percentage becomes
            // 0f and a null ETA becomes NO_ETA_AVAILABLE.
            val data = Data.Builder()
                .putString(KEY_WORKER_STATE_ENUM, state.name)
                .putFloat(KEY_WORKER_PROGRESS_PERCENTAGE, percentage ?: 0f)
                .putLong(KEY_WORKER_DL_ESTIMATION, eta ?: NO_ETA_AVAILABLE)
                .putBoolean(INSTALL_COMPLETED, installCompleted)
                .putInt(KEY_COMPLETED_DOWNLOADS, completedDownoads)
                .putInt(KEY_TOTAL_DOWNLOADS, totalDownloads)
                .build()

            setProgressAsync(data)
        }.doOnError { e ->
            Timber.e(e, "Error with sync")
            if (showNotification) syncNotifications.createErrorNotification()
            SyncErrorBus.publishNewError(e)
        }.onErrorReturn {
            // WorkManager sees success even after an error, so the work is not retried. The
            // failure is visible only through the log, the notification and SyncErrorBus.
            Result.success()
        }.doOnSuccess {
            // Because this follows onErrorReturn, it also runs after a recovered error, removing
            // the sync notification right after the error notification was created.
            syncNotifications.removeSyncNotification()
            Timber.tag("SLAB_SYNC").d("Worker sync done")
        }
    }

    private fun updateNotification(
        velriFenSyncState: VelriFenSyncState,
        percentage: Float?
    ) {
        syncState = velriFenSyncState
        val dataPair: Pair<Int, NotificationCompat.Builder> = when (velriFenSyncState) {
            VelriFenSyncState.DOWNLOADING -> { UPDATE_NOTIFICATION_ID to
                    syncNotifications.createNotification().let { notification ->
                        percentage?.let {
                            // The percentage is treated as a fraction: 0.375 gives 37.5, truncated
                            // to 37 out of a maximum of 100.
                            val percentageDone = (percentage * 100).toInt()
                            notification.setProgress(100, percentageDone, false)
                        } ?: notification.setProgress(100, 0, false)
                    }
            }
            // Sync and search-sync phases have no measurable progress, so they show an
            // indeterminate bar.
            VelriFenSyncState.SYNC -> {
                UPDATE_NOTIFICATION_ID to
                        syncNotifications.createNotification().setProgress(100, 0, true)
            }
            VelriFenSyncState.SEARCH_SYNC -> {
                UPDATE_NOTIFICATION_ID to
                        syncNotifications.createSearchSyncingNotification().setProgress(100, 0, true)
            }
            VelriFenSyncState.COMPLETED -> {
                UPDATE_COMPLETE_ID to
                        syncNotifications.createCompleteNotification()
            }
            else -> {
                // Any other state gets the base notification with no progress bar.
                UPDATE_NOTIFICATION_ID to syncNotifications.createNotification()
            }
        }

        // Posting again under the same id replaces the earlier notification instead of stacking a
        // new one.
        notificationManager.notify(dataPair.first, dataPair.second.build())
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Notification channels exist only from API 26, and there a notification cannot be shown
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) syncNotifications.createChannel()
        // Reuses UPDATE_NOTIFICATION_ID, so later notify calls in updateNotification update this
        // foreground notification.
        return ForegroundInfo(
            UPDATE_NOTIFICATION_ID,
            syncNotifications.createNotification().build()
        )
    }
}

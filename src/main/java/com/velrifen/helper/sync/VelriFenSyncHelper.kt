/*
 * Schedules one background sync through WorkManager and turns that work's status into SyncUpdate
 * values for observers. scheduleSingleSync enqueues under a single unique name with KEEP, so a
 * request made while that work is still pending or running is ignored. listenForDownloadUpdates
 * observes the same name and maps each status list through ListenForDownloadUpdatesMapper.
 * Progress values are read from the work's progress data by string key, and any key not set falls
 * back to a default.
 */
package com.velrifen.helper.sync

import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.velrifen.helper.sync.sync.VelriFenSyncState
import kotlin.Pair

object VelriFenSyncHelper {

    private const val UNIQUE_WORK_ID = "velrifen_data_sync"

    /**
     * The request waits until a network connection is available.
     */
    fun scheduleSingleSync(context: Context) {

        WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_WORK_ID,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(VelriFenSyncWorker::class.java)
                        .setConstraints(Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                        .build()
        )

    }

    /**
     * The returned LiveData emits a new pair each time the unique work's status changes.
     */
    fun listenForDownloadUpdates(context: Context, singleListen: Boolean = true): LiveData<Pair<WorkInfo?, SyncUpdate>> {
        return Transformations.map(
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(UNIQUE_WORK_ID),
            ListenForDownloadUpdatesMapper
        )
    }

    private object ListenForDownloadUpdatesMapper : Function<List<WorkInfo>, Pair<WorkInfo?, SyncUpdate>> {
        override fun apply(input: List<WorkInfo>?): Pair<WorkInfo?, SyncUpdate> {
            try {
                // Only the first WorkInfo is used; a null list throws here, and the catch turns
                // that into a FAILURE update.
                val workInfo = input!!.firstOrNull()

                // Get workstate
                if (workInfo != null && arrayOf(
                        WorkInfo.State.ENQUEUED,
                        WorkInfo.State.RUNNING
                    ).contains(workInfo.state)
                ) {
                    // A missing state key gives IDLE, while a name matching no VelriFenSyncState
                    // makes valueOf throw, which also ends in FAILURE.
                    val workerState = VelriFenSyncState.valueOf(
                        workInfo.progress.getString("key_worker_state_enum")
                            ?: VelriFenSyncState.IDLE.name
                    )
                    val completedDownloads = workInfo.progress.getInt("key_completed_downloads", 0)
                    val totalDownloads = workInfo.progress.getInt("key_total_downloads", 0)
                    val progress = workInfo.progress.getFloat("key_worker_progress_percentage", 0F)
                    // -1 marks an absent ETA and becomes null; a stored 30000 stays 30000.
                    val eta = workInfo.progress.getLong("key_worker_eta", -1L).takeIf { it != -1L }
                    val isInstallCompleted = workInfo.progress.getBoolean("key_install_completed", false)
                    val isCompleted = workerState == VelriFenSyncState.COMPLETED


                    return Pair(
                        workInfo, SyncUpdate(
                            state = workerState,
                            completedDownloads = completedDownloads,
                            totalDownloads = totalDownloads,
                            progress = progress,
                            eta = eta,
                            isInstallComplete = isInstallCompleted,
                            isCompleted = isCompleted
                        )
                    )
                }

                // Succeeded, failed, cancelled or blocked work, and no work at all, report IDLE
                // with default counts.
                return if (workInfo != null) {
                    Pair(workInfo, SyncUpdate(VelriFenSyncState.IDLE))
                } else {
                    Pair(workInfo, SyncUpdate(VelriFenSyncState.IDLE))
                }
            } catch (e: Exception) {
                return Pair(null, SyncUpdate(VelriFenSyncState.FAILURE))
            }
        }
    }

    /**
     * The defaults describe an idle sync with no downloads and an unknown ETA.
     */
    data class SyncUpdate(
        val state: VelriFenSyncState,
        val completedDownloads: Int = 0,
        val totalDownloads: Int = 0,
        val progress: Float = 0F,
        val eta: Long? = null,
        val isInstallComplete: Boolean = false,
        val isCompleted: Boolean = false,
    )

}

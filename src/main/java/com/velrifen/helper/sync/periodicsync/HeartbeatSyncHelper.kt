/*
 * Runs a single network-bound heartbeat job through WorkManager under one unique name and exposes
 * its result as LiveData. runHeartbeat enqueues the job, and listenForHeartbeatUpdates observes
 * work under that same name and turns the finished job's output into a HeartbeatUpdate.
 */
package com.velrifen.helper.sync.periodicsync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

object HeartbeatSyncHelper {

    private const val HEARTBEAT_WORK_ID = "velrifen_heartbeat"

    fun runHeartbeat(context: Context) {
        val executeWork = OneTimeWorkRequest
            .Builder(HeartbeatSyncWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .build()

        val workManager = WorkManager.getInstance(context)
        // REPLACE cancels any pending or running heartbeat before this one is queued, so at most
        // one runs at a time.
        workManager
            .enqueueUniqueWork(HEARTBEAT_WORK_ID, ExistingWorkPolicy.REPLACE, executeWork)
    }

    fun listenForHeartbeatUpdates(context: Context): LiveData<HeartbeatUpdate> {
        val workManager = WorkManager.getInstance(context)
        return Transformations.map(workManager.getWorkInfosForUniqueWorkLiveData(HEARTBEAT_WORK_ID)) {
            val update = it.firstOrNull()

            val deferred = update?.state == WorkInfo.State.SUCCEEDED

            // Before success, or when no work is recorded, a default HeartbeatUpdate is emitted;
            // output keys that are missing read as false.
            if (deferred) {
                HeartbeatUpdate(it.first().outputData.getBoolean(
                    "has_app_update", false),
                    it.first().outputData.getBoolean(
                        "has_new_messages",false)
                )
            } else {
                HeartbeatUpdate()
            }
        }
    }
}

/*
 * Turns background sync progress into data-bound state for the update screen. The init block
 * subscribes to download updates and sync errors. It maps each update to section visibility,
 * status text, percent, ETA and a completed/total count, and opens the diagram screen once an
 * update reports completion. When online, downloadClicked starts a single sync and a trend
 * refresh, and marks the download as user-requested so the section stays visible while the sync is
 * still idle. UpdateActivity also calls openDiagramActivity on resume.
 */
package com.velrifen.storyslabandroid.activities.update

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.sync.sync.VelriFenSyncState
import com.velrifen.helper.sync.sync.error.SyncErrorBus
import com.velrifen.helper.trends.TrendUpdater
import com.velrifen.helper.utilities.NetworkStateReceiver
import com.velrifen.helper.utilities.SSHttpHelper
import com.velrifen.storyslabandroid.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateActivityPresenter(private val activity: AppCompatActivity,
                              private val progressBar: ProgressBar,
                              private val downloadSuccessIntent: (context: Context) -> Intent) {

    val downloadSectionVisible = ObservableBoolean(false)
    val downloadStatus = ObservableField(activity.getString(R.string.starting_download))
    val progress = ObservableInt(0)
    val eta = ObservableField(activity.getString(R.string.eta_calculating))
    val downloadCount = ObservableField("")
    var messageBody = ObservableField(activity.getString(R.string.content_updates_body))

    //whether the download was started by the user
    var downloadClicked = false

    //trend manager
    private val trendManager: TrendUpdater

    init {
        val httpService = SSHttpHelper.getInstance().retrofitService
        trendManager = TrendUpdater(httpService)

        //set up sync listener
        var lastCompleted = 0
        // lastCompleted is local to init but captured by both observers; the error observer resets
        // it so a retried sync can show its counts from the start.
        VelriFenSyncHelper.listenForDownloadUpdates(activity, true).observe(activity,
            { state ->
                val update = state.second

                //set sync view visibility
                downloadSectionVisible.set(update.state != VelriFenSyncState.IDLE || (downloadClicked && update.state == VelriFenSyncState.IDLE))

                //update status view
                downloadStatus.set(getReadableTextForStatus(update))

                //set progress
                progress.set((update.progress * 100).toInt())

                //set indeterminate state
                progressBar.isIndeterminate = update.state != VelriFenSyncState.DOWNLOADING

                //update eta
                update.eta?.apply {
                    // The ETA is in milliseconds; for example, 125000 ms is shown as 2:05.
                    eta.set(activity.getString(R.string.eta_amount, convertMsToReadableText(this)))
                } ?: apply {
                    // A null ETA puts back the calculating text instead of keeping a stale value.
                    eta.set(activity.getString(R.string.eta_calculating))
                }

                //set count
                if (update.state == VelriFenSyncState.DOWNLOADING) {
                    // While downloading, the count only moves forward: a completed count not above
                    // the last one shown leaves the text alone, so 3 followed by 2 keeps showing
                    // 3.
                    if (lastCompleted < update.completedDownloads) {
                        lastCompleted = update.completedDownloads
                        downloadCount.set("${update.completedDownloads} / ${update.totalDownloads}")
                    }
                } else {
                    // Other states clear the text but keep lastCompleted, so a later download
                    // phase only shows counts above it.
                    downloadCount.set("")
                }

                // Navigation depends only on isCompleted, not on the state field.
                if (update.isCompleted) {
                    //open diagram activity
                    openDiagramActivity()
                }
            })

        //set up error listener
        SyncErrorBus.observeErrors().observe(activity, { errorData ->
            if (errorData.lastSyncErrored) {
                // Resetting after a failed sync lets the first completed count of the next run be
                // shown.
                lastCompleted = 0
            }

            //set message body
            messageBody.set(activity.getString(if (errorData.lastSyncErrored) R.string.content_updates_body_error else R.string.content_updates_body))
        })
    }

    /**
     * Builds the intent with this activity as Context, flags it with SYNC_DOWNLOAD_NOTIFICATION,
     * and starts it without finishing this activity.
     */
    fun openDiagramActivity() {
        activity.apply {
            startActivity(downloadSuccessIntent(this).apply {
                putExtra(VelriFenBaseActivity.SYNC_DOWNLOAD_NOTIFICATION, true)
            })
        }
    }

    /**
     * Formats as minutes:seconds and zero-pads seconds below 10; minutes have no cap, so 3725000
     * ms gives 62:05.
     */
    private fun convertMsToReadableText(ms: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms)
        // Subtracting the whole minutes leaves the remaining seconds, 0 to 59.
        var seconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms))

        var secondsText = ""

        if (seconds < 10) {
            secondsText = "0"
        }
        secondsText += seconds

        return String.format("%d:%s", minutes, secondsText)
    }


    /**
     * The when is an expression with no else branch, so it must cover every VelriFenSyncState; a
     * new state will not compile until it is mapped here.
     */
    private fun getReadableTextForStatus(syncUpdate: VelriFenSyncHelper.SyncUpdate): String {
        return when (syncUpdate.state) {
            VelriFenSyncState.DOWNLOADING -> activity.getString(R.string.downloading)
            VelriFenSyncState.SYNC -> activity.getString(R.string.syncing_available_content)
            VelriFenSyncState.SEARCH_SYNC -> activity.getString(R.string.syncing_search)
            VelriFenSyncState.IDLE -> activity.getString(R.string.starting_download)
            VelriFenSyncState.COMPLETED -> activity.getString(R.string.completed)
            VelriFenSyncState.FAILURE -> activity.getString(R.string.error_syncing_data)
        }
    }

    /**
     * When offline, only a snackbar is shown and nothing is scheduled.
     */
    fun downloadClicked() {
        //check if connected
        if (NetworkStateReceiver.isConnected()) {
            // Setting this flag keeps the section visible even while updates still report IDLE.
            downloadClicked = true
            //schedule download
            VelriFenSyncHelper.scheduleSingleSync(activity)

            downloadStatus.set(activity.getString(R.string.syncing_available_content))
            downloadSectionVisible.set(true)

            //update trend
            activity.lifecycleScope.launch(Dispatchers.IO) {
                trendManager.updateTrends()
            }
        } else {
            Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, R.string.connect_to_download, Snackbar.LENGTH_LONG).show()
        }
    }
}

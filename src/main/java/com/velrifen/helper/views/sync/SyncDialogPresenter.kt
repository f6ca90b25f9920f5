/*
 * Backs a sync status dialog with observable title, subtitle and progress flags for data binding.
 * Two LiveData streams, observed with the activity as lifecycle owner, drive them. Network state
 * stores hasNetwork and shows the offline message when the network drops. Download updates are
 * applied only while hasNetwork is true and turn the running worker's sync state into a subtitle.
 * lastSync is reformatted on every read.
 */
package com.velrifen.helper.views.sync

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.velrifen.helper.R
import com.velrifen.helper.dialogs.SearchDialogFragment
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.sync.sync.VelriFenSyncState
import com.velrifen.helper.sync.sync.network.WatchNetworkStateSync
import com.velrifen.helper.sync.sync.utils.SyncUtils
import java.text.SimpleDateFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SyncDialogPresenter(private val activity: AppCompatActivity) {

    val title = ObservableField<String>()
    val subtitle = ObservableField<String>()
    val progressVisible = ObservableBoolean(false)
    val errorVisible = ObservableBoolean(false)

    /**
     * Set by the network observer and read by the download observer; until the first network value
     * arrives, download updates are ignored.
     */
    private var hasNetwork = false

    init {
        // Starts with the last sync time and an unknown connection title until the observers
        // report.
        subtitle.set(lastSync)
        title.set(activity.getString(R.string.connection_status_unknown))

        WatchNetworkStateSync.listenForNetwork().observe(activity, Observer { hasNetwork ->
            this@SyncDialogPresenter.hasNetwork = hasNetwork
            if(!hasNetwork) {
                title.set(activity.getString(R.string.connection_status_unknown))
                subtitle.set(activity.getString(R.string.connect_to_sync))
            }
        })

        VelriFenSyncHelper.listenForDownloadUpdates(activity).observe(activity, Observer { info ->
            val worker = info.first
            val update = info.second

            if(hasNetwork) {
                if (worker?.state == WorkInfo.State.RUNNING) {
                    title.set(activity.getString(R.string.content_updating))

                    subtitle.set(
                        when (update.state) {
                            VelriFenSyncState.SYNC -> activity.getString(R.string.syncing_with_the_cloud)
                            VelriFenSyncState.DOWNLOADING -> activity.getString(
                                R.string.downloading_item_with_total,
                                update.completedDownloads,
                                update.totalDownloads
                            )
                            VelriFenSyncState.SEARCH_SYNC -> activity.getString(R.string.syncing_search_terms)
                            VelriFenSyncState.COMPLETED -> {
                                // Show the completion message briefly, then the last sync time
                                activity.lifecycleScope.launch {
                                    // The coroutine is bound to the activity's lifecycle, so it is
                                    // cancelled if the activity is destroyed within the two
                                    // seconds.
                                    delay(2000)
                                    subtitle.set(lastSync)
                                }
                                activity.getString(R.string.sync_completed)
                            }
                            else -> lastSync
                        }
                    )
                    progressVisible.set(true)
                } else {
                    // Any state other than RUNNING, including a null worker, hides progress and
                    // reports content as up to date while keeping the current subtitle.
                    progressVisible.set(false)
                    title.set(activity.getString(R.string.content_up_to_date))
                }
            }
        })
    }

    private val lastSync: String
        get() {
            // Uses the default locale and a 12-hour clock with AM/PM; a new formatter is built on
            // every read.
            val simpleDateFormat = SimpleDateFormat("MMM dd 'at' hh:mm a")
            val updatedAtTime =
                simpleDateFormat.format(SyncUtils.getLastSyncDate(activity))

            return activity.getString(R.string.last_updated_at_time, updatedAtTime)
        }

    fun syncClicked() {
        // Shows the search dialog through the activity's fragment manager under the tag
        // updated_search.
        SearchDialogFragment.newInstance(true).show(activity.supportFragmentManager, "updated_search")
    }
}

/*
 * Builds and posts the sync notifications on a single channel, "velrifen_sync". createChannel
 * registers that silent channel, and every builder here targets it, so on Android 8 and later it
 * must run before anything is shown. getBaseNotification supplies the icon, the silence and a tap
 * action, and the two progress variants extend it, while the completion and error notifications
 * set everything themselves. Only the error notification is posted here, under a fixed id that
 * removeErrorNotification cancels; the other builders are returned unbuilt for the caller to post.
 */
package com.velrifen.helper.sync.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.R
import com.velrifen.helper.launcher.ActivityLauncherDelegateManager

class SyncNotificationManager(private val context: Context) {

    companion object {
        const val SYNC_CHANNEL_ID = "velrifen_sync"
        /**
         * A fixed id means a repeated error replaces the one already shown instead of stacking,
         * and removeErrorNotification can cancel it.
         */
        private const val ERROR_NOTIFICATION_ID = 12341
    }

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createChannel() {
        val channelName = context.getString(R.string.velrifen_sync)
        val description = context.getString(R.string.velrifen_sync_descrip)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(SYNC_CHANNEL_ID, channelName, importance)
        channel.description = description
        // A null sound makes the channel silent; on Android 8 and later the channel's setting, not
        // the builder's setSound, decides whether sound plays.
        channel.setSound(null, null)

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Returns an unbuilt builder with no title for callers to extend. Tapping it opens the
     * getUpdateIntent activity in a new task and clears any existing one.
     */
    fun getBaseNotification(): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_file_download_white_24dp)
            .setSound(null)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    ActivityLauncherDelegateManager.getUpdateIntent(context).apply {
                            // CLEAR_TASK only takes effect together with NEW_TASK; together they
                            // drop the existing back stack, so the tapped screen starts a fresh
                            // task.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
    }

    fun createNotification(): NotificationCompat.Builder {
        return getBaseNotification().setContentTitle(context.getString(R.string.velrifen_syncing))
    }

    /**
     * This replaces the base content intent with one built from getLaunchDiagramIntent; the icon
     * is set again to the same value.
     */
    fun createSearchSyncingNotification(): NotificationCompat.Builder {
        return getBaseNotification()
            .setContentTitle(context.getString(R.string.velrifen_sync_search))
            .setContentText(context.getString(R.string.continue_using_app_search))
            .setSmallIcon(R.drawable.ic_file_download_white_24dp)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    ActivityLauncherDelegateManager.getLaunchDiagramIntent(context).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
    }

    /**
     * Because it does not start from getBaseNotification, it has no builder-level setSound(null);
     * the channel still keeps it silent.
     */
    fun createCompleteNotification(): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.velrifen_sync_complete))
            .setContentText(context.getString(R.string.tap_to_open))
            .setSmallIcon(R.drawable.ic_cloud_done_24dp)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    ActivityLauncherDelegateManager.getLaunchDiagramIntent(context).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            // Sets SYNC_DOWNLOAD_NOTIFICATION to true; this is the only launch
                            // intent in this class that carries an extra.
                            putExtra(
                                VelriFenBaseActivity.SYNC_DOWNLOAD_NOTIFICATION,
                                true
                            )
                        },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
    }

    fun createErrorNotification() {
        val notification = NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.velrifen_sync_error))
            .setContentText(context.getString(R.string.velrifen_sync_error_try_again))
            .setSmallIcon(R.drawable.ic_error_24dp)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    ActivityLauncherDelegateManager.getUpdateIntent(context).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()

        notificationManager.notify(ERROR_NOTIFICATION_ID, notification)
    }

    fun removeErrorNotification() {
        notificationManager.cancel(ERROR_NOTIFICATION_ID)
    }

    fun removeSyncNotification() {
        // Cancels by this fixed id, so it only has an effect if a caller posted a sync
        // notification under 141233.
        val SYNC_NOTIFICATION_ID = 141233
        notificationManager.cancel(SYNC_NOTIFICATION_ID)
    }
}

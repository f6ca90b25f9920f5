/*
 * Ties app foreground and background transitions to session analytics and a background credential
 * check. On start it records the time, reports a session start and runs the heartbeat sync. If the
 * device is online, it also logs the stored user in again and posts to AuthFailedBus when the
 * account is deactivated or the login is rejected. On stop it reports the session length measured
 * from the recorded start.
 */
package com.velrifen.helper.auth

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velrifen.helper.sync.periodicsync.HeartbeatSyncHelper
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthLifecycleObserver(private val application: Application): LifecycleObserver {

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val MESSAGE_DEACTIVATED = "deactivated"
    }

    /**
     * Wall-clock start of the current foreground session in milliseconds, set on ON_START and read
     * on ON_STOP.
     */
    private var sessionStart = 0L

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // A foreground session starts, and with it the heartbeat (messages, app update, trends,
        // content check).
        sessionStart = System.currentTimeMillis()
        HomebrewAnalyticsAgent.reportSessionStart()
        HeartbeatSyncHelper.runHeartbeat(application)
        GlobalScope.launch {
            if (!isNetworkAvailable()) {
                return@launch
            }
            // A network IOException or a null result (no current user) ends the check without
            // posting anything.
            val response = try {
                SimpleAuthHelper.authenticateUser()
            } catch (e: IOException) {
                null
            } ?: return@launch
            // A successful login can still signal deactivation through its JSON message field; for
            // example, a message containing "deactivated" posts DEACTIVATION.
            if (response.isSuccessful && response.body()?.get(KEY_MESSAGE)?.asString?.contains(MESSAGE_DEACTIVATED) == true) {
                AuthFailedBus.postAuthFailed(AuthFailedBus.FailureReason.DEACTIVATION)
            }
            // Reading errorBody() consumes it, and any failed response that has an error body is
            // reported as FAILED_REQUEST.
            if (!response.isSuccessful && response.errorBody()?.string() != null) {
                AuthFailedBus.postAuthFailed(AuthFailedBus.FailureReason.FAILED_REQUEST)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // The duration is truncated to whole seconds: a start at 10000 ms and a stop at 75500 ms
        // reports 65.
        HomebrewAnalyticsAgent.reportSessionEnd(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - sessionStart))
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // With no active network, activeNetworkInfo is null, so this returns false.
        return activeNetwork?.isConnected == true
    }
}

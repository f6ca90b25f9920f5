/*
 * Reports whether a Wi-Fi or cellular network is up, and schedules a single sync when the device
 * reconnects. It registers one callback with the system. That callback posts true or false to a
 * shared LiveData and writes transport flags onto VelriFenBaseActivity. watchForNetworkConnection
 * must be called before listenForNetwork's LiveData receives any value.
 */
package com.velrifen.helper.sync.sync.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.models.User
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.utilities.HelperUtil

@SuppressLint("MissingPermission")
object WatchNetworkStateSync {

    /**
     * Holds no value until the first callback fires. postValue is used because the callbacks run
     * off the main thread, and LiveData delivers the value on the main thread.
     */
    private val connectionLiveData = MutableLiveData<Boolean>()

    fun watchForNetworkConnection(application: Application) {
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // registerNetworkCallback needs API 21. Below that, no callback is registered and the
        // LiveData never receives a value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // A request with two transport types matches a network that has either of them.
            connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().addTransportType(
                            NetworkCapabilities.TRANSPORT_CELLULAR)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                    object : ConnectivityManager.NetworkCallback() {

                        // Starts as true, so the first onAvailable after registration does not
                        // schedule a sync. Only a reconnect after onLost or onUnavailable set it
                        // to false does.
                        private var networkAvailable = true

                        // Matching networks currently up, so losing one does not hide another.
                        private val availableNetworks = mutableSetOf<Network>()

                        override fun onAvailable(network: Network) {
                            super.onAvailable(network)
                            availableNetworks.add(network)

                            // Post true to the LiveData when a connection is available
                            connectionLiveData.postValue(true)

                            if (!networkAvailable) {
                                networkAvailable = true

                                // Try and schedule a Single sync
                                if (User.currentUserExists() && !HelperUtil.isFreshInstallation())
                                    // Skipped when there is no current user or on a fresh
                                    // installation.
                                    VelriFenSyncHelper.scheduleSingleSync(application)
                            }

                        }

                        // The analytics entries' network flags follow the active network's transport.
                        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                            super.onCapabilitiesChanged(network, capabilities)
                            // On API 23 and up, updates for a network that is not the active one
                            // are dropped. Below 23, every matching network's update overwrites
                            // the flags.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && network != connectivityManager.activeNetwork) return
                            VelriFenBaseActivity.isWiFiEnabled = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            VelriFenBaseActivity.isCellularEnabled = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        }

                        override fun onUnavailable() {
                            super.onUnavailable()

                            connectionLiveData.postValue(false)
                            // Resetting the flag lets the next onAvailable schedule a sync.
                            networkAvailable = false
                        }

                        override fun onLost(network: Network) {
                            super.onLost(network)
                            availableNetworks.remove(network)

                            // For example, with Wi-Fi and cellular both up, losing Wi-Fi leaves
                            // cellular in the set, so nothing is posted. Only losing the last
                            // network posts false.
                            if (availableNetworks.isEmpty()) {
                                connectionLiveData.postValue(false)
                                networkAvailable = false
                            }
                        }
                    })
        }
    }

    /**
     * Exposes the shared state read-only, so only the callbacks can change it.
     */
    fun listenForNetwork(): LiveData<Boolean> {
        return connectionLiveData
    }

}

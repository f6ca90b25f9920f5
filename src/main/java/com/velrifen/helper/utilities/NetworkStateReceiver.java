/*
 * Turns connectivity broadcasts into java.util.Observable notifications. The first getObservable()
 * call registers one receiver on the application context, and each broadcast marks the shared
 * observable changed and notifies every observer with a null argument. The notification carries no
 * state, so observers call isConnected() to read the current state.
 */
package com.velrifen.helper.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Observable;

/**
 * Receives connectivity changes and tells the observers of getObservable(); it registers itself
 * with the application when first observed.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final NetworkObservable observable = new NetworkObservable();
    /**
     * Only read and written inside the synchronized getObservable(), so concurrent first calls
     * register a single receiver.
     */
    private static boolean registered;

    public static synchronized Observable getObservable() {
        if (!registered) {
            HelperUtil.appContext.registerReceiver(new NetworkStateReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
        return observable;
    }

    public static boolean isConnected() {
        return HelperUtil.isConnectedToInternet();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        observable.connectivityChanged();
    }

    private static class NetworkObservable extends Observable {
        void connectivityChanged() {
            // Observable.notifyObservers returns without calling anyone unless setChanged came
            // first, so each broadcast needs both calls.
            setChanged();
            notifyObservers();
        }
    }
}

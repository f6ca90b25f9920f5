package com.velrifen.helper.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Observable;

/**
 * Receives connectivity changes and tells the observers of getObservable().
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final NetworkObservable observable = new NetworkObservable();

    public static Observable getObservable() {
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
            setChanged();
            notifyObservers();
        }
    }
}

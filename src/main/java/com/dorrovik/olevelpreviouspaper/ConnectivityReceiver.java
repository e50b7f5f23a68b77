/*
 * Reports whether the device's active network is connected, reaching ConnectivityManager through
 * the application instance that MyApplication keeps.
 */
package com.dorrovik.olevelpreviouspaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the device has a connected network.
 */
public class ConnectivityReceiver {
    public static boolean isConnected() {
        // getInstance returns null until MyApplication.onCreate has run, so this needs the
        // application to be started.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network at all counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

/*
 * Asks ConnectivityManager for the active network. A missing manager, no active network, or a
 * network that is not connected all give false.
 */
package com.belvalix.returned;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True when the system reports a connected network.
     */
    public static boolean isNetworkUsable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

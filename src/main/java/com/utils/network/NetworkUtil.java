/*
 * Classifies the active network as WiFi, mobile or none through the NetworkInfo API.
 */
package com.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = -1;

    /**
     * ConnectivityManager.TYPE_WIFI (1), TYPE_MOBILE (0), or NETWORK_NONE when not connected.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as none.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectivityManager.TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        // Any other connected type, such as Ethernet or Bluetooth, is also reported as
        // NETWORK_NONE.
        return NETWORK_NONE;
    }
}

/*
 * Forwards every broadcast it receives to the INetEvent given at construction. It re-reads the
 * current network state instead of reading the intent's extras.
 */
package com.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化广播：把 NetworkUtil.getNetWorkState 的结果交给 INetEvent
 * (1 WiFi, 0 mobile, -1 none).
 */
public class NetworkConnectChangeReceiver extends BroadcastReceiver {
    private final INetEvent event;

    public NetworkConnectChangeReceiver(INetEvent event) {
        this.event = event;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        event.onNetChange(NetworkUtil.getNetWorkState(context));
    }
}

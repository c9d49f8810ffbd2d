/*
 * Registers a broadcast receiver for provider changes in the constructor and removes it in
 * onDestroy. Each instance therefore needs exactly one onDestroy call, since unregistering an
 * already removed receiver throws.
 */
package com.mellavan.mssclient.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * 监听系统定位开关，开关变化时回调GPS_Interface；页面销毁时调用onDestroy
 */
public class GPS_Presenter {

    private final Context mContext;
    private final GPS_Interface mInterface;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                // The broadcast does not say which provider changed, so the state is re-read
                // through GPSUtil. The callback can repeat the same value when only one of the two
                // providers toggles.
                mInterface.gpsSwitchState(GPSUtil.isOPen(context));
            }
        }
    };

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        this.mContext = context;
        this.mInterface = gpsInterface;
        context.registerReceiver(mReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public void onDestroy() {
        mContext.unregisterReceiver(mReceiver);
    }
}

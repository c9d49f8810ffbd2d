/*
 * Reports whether location is on at all. The result is true if either the GPS or the network
 * provider is enabled, and false if neither is or the location service is unavailable.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtil {

    /**
     * 是否打开了定位（GPS或网络定位任一打开即可）
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

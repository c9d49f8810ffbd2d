/*
 * Requests one location fix through the Baidu location client. getLocation builds a new client on
 * each call, asks for BD09 coordinates ("bd09ll") with address data, and starts it. On the first
 * result the listener removes itself and stops the client, so each call yields at most one
 * callback.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 单次定位：百度定位到一次结果后停止，回调经纬度和所在省份
 */
public class LocationUtils {

    private static LocationUtils instance;

    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public void getLocation(Context context, final LocationIft locationIft) {
        final LocationClient locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                // Only GPS and network fix types are accepted. For a null result or any other type
                // the failure is only logged, and locationIft is never called, so a caller waiting
                // on it gets no signal.
                if (location == null || location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation) {
                    LogUtil.getInstance().e("LocationUtils", "定位失败");
                    return;
                }
                String province = location.getProvince() == null ? "" : location.getProvince();
                // The coordinates are BD09, the form that OpenLocalMapUtil's converters take as
                // input; longitude is passed before latitude.
                locationIft.getLocation(location.getLongitude(), location.getLatitude(), province);
            }
        });
        locationClient.start();
    }

    public interface LocationIft {
        /**
         * @param province 所在省份（百度地址中的省），如“重庆市”
         */
        void getLocation(double longitude, double latitude, String province);
    }
}

/*
 * Lists which of three known map apps are installed, in the fixed order of MAP_PACKAGES, and
 * returns an empty list if none is.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机上已安装的导航地图（百度、高德、腾讯）
 */
public class MapAppInstallUtils {

    private static final String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
    private static MapAppInstallUtils instance;
    private final Context context;

    private MapAppInstallUtils(Context context) {
        this.context = context;
    }

    public static synchronized MapAppInstallUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so a passed Activity is not retained by the
            // singleton. Once the instance exists, the context given to later getInstance calls is
            // ignored.
            instance = new MapAppInstallUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 已安装地图的包名，每次调用重新检查
     */
    public List<String> getMapApplications() {
        List<String> mapApplications = new ArrayList<>();
        for (String packageName : MAP_PACKAGES) {
            if (LocalMapIsInstantsUtils.isAvilible(context, packageName)) {
                mapApplications.add(packageName);
            }
        }
        return mapApplications;
    }
}

// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. This machine
// has no location service: the device's position is the static setting below, which a test or the
// start sets. start() and requestLocation() deliver one fix built from it to every registered
// listener on the main thread; with no position set the fix fails (TypeCriteriaException).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The device's position (bd09ll); null while it has none. */
    public static Double latitude;
    public static Double longitude;
    /** Province, city and address of that position, given when the option asks for the address. */
    public static String province;
    public static String city;
    public static String address;
    /** Accuracy in metres and heading in degrees at that position. */
    public static float radius = 30f;
    public static float direction;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    /** Asks for a fresh fix; only a started client locates. */
    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    private void deliver() {
        final BDLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        if (latitude == null || longitude == null) {
            location.locType = BDLocation.TypeCriteriaException;
            location.latitude = Double.MIN_VALUE;
            location.longitude = Double.MIN_VALUE;
            return location;
        }
        location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.latitude = latitude;
        location.longitude = longitude;
        location.radius = radius;
        location.direction = direction;
        if (option.needAddress) {
            location.province = province;
            location.city = city;
            location.addrStr = address;
        }
        return location;
    }
}

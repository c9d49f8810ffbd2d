// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a marker on the map,
// made from its MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final LatLng position;
    private final int zIndex;
    private Bundle extraInfo;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}

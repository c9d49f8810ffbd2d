// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: what
// BaiduMap.addOverlay puts on the map. The app adds markers only.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Marker newOverlay();
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: where the map looks
// (its centre) and how close (zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    /** Zoom level; NaN in a status built without one, which then keeps the map's level. */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, Float.NaN);
        }
    }
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: one change of the
// map's status, applied to the status the map has.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** What is not given (no target, NaN zoom, bounds in a view of no size) stays as it is. */
    MapStatus applyTo(MapStatus current) {
        float newZoom = zoom;
        if (bounds != null && width > 0 && height > 0) {
            newZoom = fitZoom();
        }
        if (Float.isNaN(newZoom)) {
            newZoom = current.zoom;
        }
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        return new MapStatus(target != null ? target : current.target, newZoom);
    }

    /** Mercator projection: at zoom z the world is 256 * 2^z pixels wide. */
    private float fitZoom() {
        double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latSpan = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        double worldPixels = Math.min(width / Math.max(lngSpan, 1e-9), height / Math.max(latSpan, 1e-9));
        return (float) (Math.log(worldPixels / 256) / Math.log(2));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}

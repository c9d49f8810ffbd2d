// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the map view drawn
// on a texture; here the same plain view as MapView, with no zoom buttons or scale to show.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }
}

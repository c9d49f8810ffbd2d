// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves and whose map engine
// is native: a plain view in the colour of land that holds a BaiduMap. The map counts as loaded
// once the view is attached to a window, and touches on the view reach the map's touch listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xDF));
        // Runs once the view is attached.
        post(map::onLoaded);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

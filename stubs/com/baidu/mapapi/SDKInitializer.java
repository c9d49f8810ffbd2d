// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves and whose map engine
// is native: initialize keeps the application context, from which resources for markers are read.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize (this stand-in's own, for BitmapDescriptorFactory). */
    public static Context getContext() {
        return context;
    }
}

package com.mellavan.mssclient.newoilstation.util;

import android.view.View;

/**
 * Keeps a second tap from repeating an action.
 */
public class NoDoubleClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -MIN_INTERVAL;
    private static int lastViewId = View.NO_ID;

    /**
     * False when the same view was tapped less than a second ago; the caller then ignores the tap.
     */
    public static boolean avoidRepeatClick(View view) {
        long now = System.currentTimeMillis();
        int id = view.getId();
        if (id == lastViewId && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastViewId = id;
        lastClickTime = now;
        return true;
    }
}

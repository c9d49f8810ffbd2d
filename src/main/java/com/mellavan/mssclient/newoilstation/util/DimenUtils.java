package com.mellavan.mssclient.newoilstation.util;

import android.content.res.Resources;

/**
 * Screen sizes for the shop's popups.
 */
public class DimenUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

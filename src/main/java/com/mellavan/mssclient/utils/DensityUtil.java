/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.mellavan.mssclient.utils;

import android.content.res.Resources;

/**
 * 不需要Context的dp转px，按系统屏幕密度换算
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

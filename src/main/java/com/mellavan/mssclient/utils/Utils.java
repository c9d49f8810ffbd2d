/*
 * Forwards dp-to-pixel conversion to ScreenUtil.dip2px unchanged.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

public class Utils {

    public static int dp2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }
}

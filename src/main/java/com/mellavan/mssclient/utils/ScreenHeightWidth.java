/*
 * Pixel width and height of the display, forwarded unchanged to ScreenUtil.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

/**
 * 屏幕宽高（像素）
 */
public class ScreenHeightWidth {

    public static int getSrceenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getSrceenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}

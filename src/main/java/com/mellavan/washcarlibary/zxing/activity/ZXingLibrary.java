/*
 * Caches the screen size in pixels in static fields. CaptureFragment reads them to size its square
 * scan box, so initDisplayOpinion should run before a scan screen creates its view.
 */
package com.mellavan.washcarlibary.zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 扫码库的初始化：记下屏幕尺寸，扫码页按它定扫描框的大小
 */
public class ZXingLibrary {

    /**
     * 屏幕宽高(px)，initDisplayOpinion之前为0
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}

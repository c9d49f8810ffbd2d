/*
 * Switches the status bar to dark text and icons by adding the light-status-bar flag to the
 * window's decor view.
 */
package com.mellavan.washcarlibary.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏文字颜色
 */
public class StatusbarTextUtils {

    /**
     * 状态栏文字和图标改为深色（Android 6.0起才支持）
     */
    public static void changeStatusBarDardMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // OR-ing the flag into the current visibility keeps whatever system-UI flags are
            // already set instead of replacing them.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

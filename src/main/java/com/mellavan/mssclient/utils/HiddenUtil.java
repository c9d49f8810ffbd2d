/*
 * Keeps the soft keyboard hidden when the activity opens and pans the window instead of resizing
 * it when the keyboard appears.
 */
package com.mellavan.mssclient.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 进入页面时不自动弹出软键盘，弹出时页面上移而不压缩布局
 */
public class HiddenUtil {

    public static void wrap(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}

/*
 * Hides the soft keyboard by passing a window token to InputMethodManager. The token comes either
 * from the focused view or from the activity's decor view.
 */
package com.mellavan.mssclient.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 收起软键盘
 */
public class UtilSoftKeyBoard {

    /**
     * 收起当前获得焦点的输入框弹出的软键盘
     */
    public static void hideSoftKeyBoard(Activity activity) {
        // With no focused view there is no token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            hide(activity, view);
        }
    }

    /**
     * 对话框关闭后焦点已不在页面上，按页面窗口收起软键盘
     */
    public static void hideSoftKeyBoard2(Activity activity) {
        hide(activity, activity.getWindow().getDecorView());
    }

    /**
     * Both entry points use this helper. The call is skipped when no input method service is
     * returned.
     */
    private static void hide(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

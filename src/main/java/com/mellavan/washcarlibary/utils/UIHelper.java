/*
 * Builds a configured but unshown ProgressDialog for callers that show and dismiss it themselves.
 */
package com.mellavan.washcarlibary.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 界面辅助方法
 */
public class UIHelper {

    /**
     * 创建（不显示）一个加载对话框
     *
     * @param title      标题，null时不显示标题
     * @param message    提示文字
     * @param cancelable 能否按返回键取消
     */
    public static Dialog createProgressDialog(Context context, String title, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Returned as a plain Dialog. Nothing here calls show(), so the caller decides when it
        // appears and must dismiss it.
        return dialog;
    }
}

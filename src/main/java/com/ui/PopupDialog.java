/*
 * Dialog using the platform's translucent, title-less theme, so only its content view appears over
 * the screen.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 首页弹框（透明背景的对话框）
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
}

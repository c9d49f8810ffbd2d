package com.mellavan.mssclient.newoilstation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.mellavan.mssclient.R;

/**
 * A bottom dialog listing goods that can no longer be bought, with a "yes" button.
 */
public class LoseDialog extends Dialog {

    public LoseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.shop_lose_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

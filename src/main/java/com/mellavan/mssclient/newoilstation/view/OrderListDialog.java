package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The order pages' confirm dialog: a message, "取消" that closes it and "确定" that calls the
 * right-click listener.
 */
public class OrderListDialog extends AlertDialog {

    private OnRightClickListener onRightClickListener;

    public OrderListDialog(Context context) {
        super(context);
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (onRightClickListener != null) {
                onRightClickListener.onClick();
            }
        });
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public interface OnRightClickListener {
        void onClick();
    }
}

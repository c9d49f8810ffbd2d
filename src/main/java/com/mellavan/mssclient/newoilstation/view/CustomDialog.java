/*
 * Shows a modal, non-cancelable message dialog at 80% of screen width and keeps at most one at a
 * time in a static field. The first getInstance call with arguments builds and shows it; later
 * calls return the same object and ignore their new arguments. This lasts until diss runs or the
 * dialog's view detaches from its window, and either one clears the field. The bt_create button,
 * labelled with the title argument, only dismisses; the bt_cancel button runs the caller's
 * listener.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.utils.ScreenHeightWidth;

public class CustomDialog {

    private static CustomDialog instance = null;

    Dialog openDialog;

    private CustomDialog(Context context, String msg, String title,
                         View.OnClickListener listener) {

        openDialog = new Dialog(context, R.style.dialog);
        openDialog.setCancelable(false);
        View viewlog = View.inflate(context,
                R.layout.ew_dialog_cancel_addoil, null);
        viewlog.setBackgroundResource(R.drawable.ew_corners_rectangle);
        TextView tvMsg = (TextView) viewlog.findViewById(R.id.tv_message);
        tvMsg.setText(msg);
        openDialog.setContentView(viewlog);
        viewlog.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The window is gone (dismissed or its activity destroyed), so drop the static reference.
                if (instance == CustomDialog.this) {
                    instance = null;
                }
            }
        });
        TextView btnok = (TextView) viewlog.findViewById(R.id.bt_create);
        TextView btnbc = (TextView) viewlog.findViewById(R.id.bt_cancel);
        btnok.setText(title);


        btnok.setOnClickListener(v -> diss());
        btnbc.setOnClickListener(listener);


        ScreenHeightWidth.getSrceenHeight(context);
        int width = ScreenHeightWidth.getSrceenWidth(context);
        WindowManager.LayoutParams lp = openDialog.getWindow().getAttributes();
        // Dialog width is 80% of screen width truncated to int, e.g. 1080 px gives 864 px.
        lp.width = (int) (width * 0.8);
        openDialog.getWindow().setAttributes(lp);
        openDialog.show();
    }

    public static CustomDialog getInstance(Context context, String msg,
                                           String title, View.OnClickListener listener) {
        if (instance == null) {
            instance = new CustomDialog(context, msg, title, listener);
        }
        return instance;
    }


    public static CustomDialog getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }


    public void show() {
        if (null != openDialog) {
            openDialog.show();
        }
    }

    public void diss() {
        // Afterwards openDialog is null, so show on a stale reference does nothing.
        if (null != instance) {
            if (null != openDialog) {
                openDialog.dismiss();
                openDialog = null;
                instance = null;
            }
        }
    }

}

/*
 * Shows centered toasts through one shared Toast instance, so a new message replaces the visible
 * text instead of stacking another toast. Both methods share that instance and the timestamp and
 * last-message fields, and differ only in duration. The Context is used only when the first toast
 * is created.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static long oneTime;
    private static long twoTime;
    private static String oldMsg;
    protected static Toast toast = null;

    public static void showToast_long(Context context, String s) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
            twoTime = System.currentTimeMillis();
            // A repeat of the last text is shown again only when the clock has moved past the
            // stored time. New text is remembered in oldMsg and set on the existing toast.
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    public static void showToast_short(Context context, String s) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            twoTime = System.currentTimeMillis();
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

}

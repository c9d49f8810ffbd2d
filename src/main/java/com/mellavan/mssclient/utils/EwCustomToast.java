/*
 * Shows a message in a toast whose view is inflated from the ew_custom_toast layout. showToast
 * places it a third of the way down the screen for a long duration; showToastCenter centres it for
 * a short one.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;

public class EwCustomToast {
    /**
     * Each call overwrites this field, so it holds only the text view of the most recently
     * inflated toast.
     */
    private static TextView mTextView;

    public static void showToast(Context context, String string) {
        // A null parent is passed because the toast, not a view group, holds the view. As a
        // result, layout params on the root of the XML are not applied.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.ew_custom_toast, null);
        mTextView = (TextView) toastRoot.findViewById(R.id.message);
        mTextView.setText(string);
        Toast toast = new Toast(context);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = manager.getDefaultDisplay().getHeight();
        // Gravity.TOP measures the y offset down from the top edge. Example: on a 1920-pixel-high
        // display the toast sits 640 pixels down.
        toast.setGravity(Gravity.TOP, 0, height / 3);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }
    public static void showToastCenter(Context context, String string) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.ew_custom_toast, null);
        mTextView = (TextView) toastRoot.findViewById(R.id.message);
        mTextView.setText(string);
        Toast toast = new Toast(context);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = manager.getDefaultDisplay().getHeight();
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

}

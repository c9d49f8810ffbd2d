/*
 * Builds a modal loading dialog in code, with a spinner above a line of message text on a rounded
 * dark box, centred in a translucent window that has no title bar. The caller gets the dialog
 * unshown and must call show() and later dismiss(), because setCancelable(false) stops the back
 * key from closing it.
 */
package com.mellavan.mssclient.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行文字，不可取消
 */
public class BaseLoadingDialog {

    public Dialog createLoadingDialog(Context context, String msg) {
        // Sizes are given in dp and turned into pixels by the screen density, so 20 dp becomes 40
        // px at density 2.0; the text gets half of that as its top gap.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(msg);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        // The full-window root layout centres the box, and the translucent theme keeps the area
        // around the box see-through.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER);
        root.addView(layout);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        return dialog;
    }
}

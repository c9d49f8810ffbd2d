/*
 * Builds the upgrade dialog entirely in code: a vertical white panel with a title, an orange 1dp
 * rule, the release notes, a checkbox and two equal-width buttons. Callers configure it through
 * chained setters, read getCheckboxChecked after a button press, and supply button callbacks with
 * setOnBtnClickL. A button with no callback simply dismisses the dialog.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.lanvaria.chongqingapp902978.R;

/**
 * 版本升级对话框：标题、更新说明、“下次直接安装”勾选框和一到两个按钮，设置方式同 NormalDialog。
 */
public class UpdateVersionDialog extends Dialog {
    private final TextView titleView;
    private final View titleLine;
    private final TextView contentView;
    private final CheckBox checkBox;
    private final Button leftButton;
    private final Button rightButton;
    private OnBtnClickL leftListener;
    private OnBtnClickL rightListener;

    public UpdateVersionDialog(Context context) {
        super(context);
        // Padding is 16dp in pixels, for example 48px at density 3.0. It is applied around the
        // panel and above and below the content text.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);
        titleLine = new View(context);
        titleLine.setBackgroundColor(context.getResources().getColor(R.color.orange));
        // The title rule is match-parent wide and 1dp tall, coloured orange until titleLineColor
        // changes it.
        root.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
        contentView = new TextView(context);
        contentView.setTextColor(context.getResources().getColor(R.color.dark));
        contentView.setPadding(0, pad, 0, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(context);
        checkBox.setText("下次直接安装");
        root.addView(checkBox);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new Button(context);
        rightButton = new Button(context);
        // Both buttons get zero width and weight 1, so they split the row equally. When btnNum
        // hides the left one, the right button fills the row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so that listener must call
                // dismiss() itself if the dialog should close.
                if (leftListener != null) leftListener.onBtnClick();
                else dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onBtnClick();
                else dismiss();
            }
        });
        // The content is set in the constructor, so every setter works before show(). onCreate
        // only adjusts the window.
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the white panel visible, without the default
        // dialog frame colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public UpdateVersionDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 1 centres the title, any other style keeps it at the start.
     */
    public UpdateVersionDialog style(int style) {
        // For example, style(1) gives a centred title, while style(0) or style(2) keep it at the
        // start.
        titleView.setGravity(style == 1 ? Gravity.CENTER : Gravity.START);
        return this;
    }

    public UpdateVersionDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public UpdateVersionDialog titleTextSize(float size) {
        // Size is read as sp, so the title follows the user's font-scale setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public UpdateVersionDialog titleLineColor(int color) {
        titleLine.setBackgroundColor(color);
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it ends a call chain.
     */
    public void setContentText(String text) {
        contentView.setText(text);
    }

    public UpdateVersionDialog contentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public void setCheckboxChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean getCheckboxChecked() {
        return checkBox.isChecked();
    }

    /**
     * With one button only the right one (the last text given) shows.
     */
    public UpdateVersionDialog btnNum(int num) {
        // For example, btnNum(1) or btnNum(0) hide the left button, and 2 or more show it. The
        // right button is always visible.
        leftButton.setVisibility(num < 2 ? View.GONE : View.VISIBLE);
        return this;
    }

    public UpdateVersionDialog btnText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
        return this;
    }

    /**
     * Either listener may be null, and that button then falls back to dismissing the dialog.
     */
    public void setOnBtnClickL(OnBtnClickL left, OnBtnClickL right) {
        leftListener = left;
        rightListener = right;
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density, rounded to the nearest pixel.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}

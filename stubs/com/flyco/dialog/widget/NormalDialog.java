// Stand-in for FlycoDialog (com.flyco.dialog.widget.NormalDialog), which no registry serves: an alert
// dialog, built in code, with the title, content and one to three buttons that the caller sets; each
// button calls its OnBtnClickL (or closes the dialog when it has none).
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {

    /** Title on the left above a line. */
    public static final int STYLE_ONE = 0;
    /** Title and content centred. */
    public static final int STYLE_TWO = 1;

    private int style = STYLE_ONE;
    private String title = "温馨提示";
    private float titleTextSize = 18;
    private int titleTextColor = Color.BLACK;
    private int titleLineColor = 0xFF61AEDC;
    private String content = "";
    private int contentGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定", "继续"};
    private final OnBtnClickL[] listeners = new OnBtnClickL[3];
    private boolean autoDismiss;
    private long autoDismissDelay = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public NormalDialog titleLineColor(int titleLineColor) {
        this.titleLineColor = titleLineColor;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    /** 1 to 3 buttons: left, then right, then middle. */
    public NormalDialog btnNum(int btnNum) {
        // Out-of-range counts are clamped to 1..3 here, whereas FlycoDialog's NormalDialog throws
        // an IllegalStateException for them.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    /** Texts of the left, right and middle buttons. */
    public NormalDialog btnText(String... btnTexts) {
        System.arraycopy(btnTexts, 0, this.btnTexts, 0, Math.min(3, btnTexts.length));
        return this;
    }

    /** Listeners of the left, right and middle buttons. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        System.arraycopy(onBtnClickLs, 0, listeners, 0, Math.min(3, onBtnClickLs.length));
    }

    public NormalDialog autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public NormalDialog autoDismissDelay(long autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * density);
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(titleTextColor);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        root.addView(titleView);
        if (style == STYLE_ONE) {
            root.addView(line(context, titleLineColor), LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
        }

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(14);
        contentView.setTextColor(0xFF383838);
        contentView.setMinHeight((int) (60 * density));
        contentView.setPadding(pad, pad / 2, pad, pad);
        contentView.setGravity(style == STYLE_TWO ? Gravity.CENTER : contentGravity);
        root.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(line(context, 0xFFE4E4E4), LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));

        LinearLayout buttons = new LinearLayout(context);
        int[] order = btnNum == 3 ? new int[]{0, 2, 1} : btnNum == 2 ? new int[]{0, 1} : new int[]{0};
        for (int i = 0; i < order.length; i++) {
            if (i > 0) {
                buttons.addView(line(context, 0xFFE4E4E4), Math.max(1, (int) density), LinearLayout.LayoutParams.MATCH_PARENT);
            }
            buttons.addView(button(context, order[i], pad), new LinearLayout.LayoutParams(0, (int) (45 * density), 1));
        }
        root.addView(buttons);

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(Context context, int index, int pad) {
        TextView button = new TextView(context);
        button.setText(btnTexts[index]);
        button.setTextSize(15);
        button.setTextColor(0xFF8A8A8A);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, 0, pad, 0);
        button.setOnClickListener(v -> {
            if (listeners[index] != null) {
                listeners[index].onBtnClick();
            } else {
                dismiss();
            }
        });
        return button;
    }

    private static View line(Context context, int color) {
        View line = new View(context);
        line.setBackgroundColor(color);
        return line;
    }

    @Override
    public void show() {
        super.show();
        if (autoDismiss) {
            handler.postDelayed(this::dismiss, autoDismissDelay);
        }
    }
}

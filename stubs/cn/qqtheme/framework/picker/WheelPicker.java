// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.WheelPicker and the popups it extends),
// which no registry serves: a bottom dialog with a cancel / title / submit bar over the subclass's
// wheels (android.widget.NumberPicker); submit hands the choice to the subclass's listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Lays the subclass's wheels out as platform NumberPickers in a dialog that is built on the first
 * show() and reused afterwards, unlike AndroidPicker, which draws its own wheel view.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    private final float density;
    private final TextView cancelButton, submitButton, titleView;
    private final View topLine;
    private View contentView;
    private Dialog dialog;
    private int width, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.BOTTOM;
    private int animationStyle;
    private boolean canceledOnTouchOutside = true;
    private int topHeight = 40;
    private int contentPaddingLeftRight, contentPaddingTopBottom;
    protected int textSize = 16;
    protected int textColor = 0xFF0288CE;
    protected boolean cycleDisable;
    protected boolean dividerVisible = true;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.width = activity.getResources().getDisplayMetrics().widthPixels;
        cancelButton = barText("取消", 0xFF0288CE);
        submitButton = barText("确定", 0xFF0288CE);
        titleView = barText("", Color.BLACK);
        topLine = new View(activity);
        topLine.setBackgroundColor(0xFFDDDDDD);
        cancelButton.setOnClickListener(v -> dismiss());
        submitButton.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    /** The wheels, made once. */
    protected abstract View makeCenterView();

    /** Reports the wheels' choice to the listener. */
    protected abstract void onSubmit();

    /** The wheels, to show here or inside the caller's own dialog. */
    public View getContentView() {
        if (contentView == null) {
            contentView = makeCenterView();
            contentView.setPadding(contentPaddingLeftRight, contentPaddingTopBottom, contentPaddingLeftRight, contentPaddingTopBottom);
        }
        return contentView;
    }

    /** A wheel styled with the picker's text and cycle settings. */
    protected NumberPicker makeWheel(String[] values, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, values.length - 1));
        wheel.setDisplayedValues(values.length == 0 ? null : values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
        // Text colour, text size and hiding the divider are applied only from Android 10 (API 29),
        // where NumberPicker gained those setters, so on older devices the wheels keep the
        // platform look, unlike AndroidPicker's own wheel, which draws them on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
            if (!dividerVisible) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        return wheel;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            RelativeLayout bar = new RelativeLayout(activity);
            RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bar.addView(cancelButton, left);
            RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            center.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.addView(titleView, center);
            RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bar.addView(submitButton, right);
            root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (topHeight * density));
            root.addView(topLine, ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
            View centerView = getContentView();
            if (centerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) centerView.getParent()).removeView(centerView);
            }
            root.addView(centerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = width;
            params.height = height;
            if (animationStyle != 0) {
                params.windowAnimations = animationStyle;
            }
            window.setAttributes(params);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public int getScreenWidthPixels() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Height of the cancel / title / submit bar, in dp. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopLineColor(int topLineColor) {
        topLine.setBackgroundColor(topLineColor);
    }

    public void setTitleText(CharSequence titleText) {
        titleView.setText(titleText);
    }

    public void setTitleTextSize(int titleTextSize) {
        titleView.setTextSize(titleTextSize);
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    /** Padding around the wheels, in pixels. */
    public void setContentPadding(int leftRight, int topBottom) {
        contentPaddingLeftRight = leftRight;
        contentPaddingTopBottom = topBottom;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** true: the wheel stops at its ends instead of wrapping round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    // The look settings below belong to the original's own wheel; NumberPicker draws its own
    // divider and rows, so they are accepted and have no effect.

    public void setDividerColor(int dividerColor) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setOffset(int offset) {
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }
}

/*
 * Shows light dialogs over an activity: a centred success box and a bottom option sheet. Both
 * build their views in code and go through show(), which closes the dialog this instance showed
 * last, so each instance has at most one open. The shared Builder supplies the outside-touch
 * behaviour, the corner radius and how long the success box stays, and changes to it affect only
 * dialogs shown later. A tap on a sheet option closes the current dialog before calling that
 * option's listener.
 */
package com.mellavan.mssclient.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 轻提示：成功提示（圆角小框，loadingDuration毫秒后自动消失）和底部选项单
 */
public class PromptDialog {

    private final Activity activity;
    /**
     * getDefaultBuilder returns this instance, so callers configure it in place, and every show
     * reads its current values.
     */
    private final Builder builder = new Builder();
    /**
     * The dialog that is showing or was shown last; show() replaces it and option taps dismiss it.
     */
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public void showSuccess(String msg) {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(activity);
        textView.setText("✓\n" + msg);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        int padding = (int) (20 * density);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(builder.round * density);
        textView.setBackground(background);
        // The local reference aims the delayed dismiss at this box; if another dialog has replaced
        // it by then, the old one is no longer showing and the dismiss does nothing.
        Dialog success = show(textView, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.loadingDuration > 0) {
            // With the default of 1500 the box closes after 1.5 s; a value of 0 or less leaves it
            // open until another dialog replaces it.
            textView.postDelayed(() -> dismiss(success), builder.loadingDuration);
        }
    }

    /**
     * 底部选项单。withCancel为true时第一个按钮作为取消按钮单独放在最下面；点任一项先关闭再回调
     */
    public void showAlertSheet(String title, boolean withCancel, PromptButton... buttons) {
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#F2F2F2"));
        if (!TextUtils.isEmpty(title)) {
            // The title uses default layout params, so it takes its natural height rather than the
            // 50 dp of the options.
            TextView titleView = item(title, Color.parseColor("#999999"), 13);
            sheet.addView(titleView);
        }
        // With withCancel set the loop starts at index 1, so buttons A, B and C show as B and C,
        // each with a 1 dp gap above it, and A goes last with an 8 dp gap.
        for (int i = withCancel ? 1 : 0; i < buttons.length; i++) {
            sheet.addView(button(buttons[i]), itemParams(1));
        }
        // The length check keeps an empty array from reading index 0.
        if (withCancel && buttons.length > 0) {
            sheet.addView(button(buttons[0]), itemParams(8));
        }
        show(sheet, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Each option is full width and 50 dp tall, and topDp becomes a top margin in pixels, so the
     * grey sheet background shows between the items as a divider.
     */
    private LinearLayout.LayoutParams itemParams(int topDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density));
        params.topMargin = (int) (topDp * activity.getResources().getDisplayMetrics().density);
        return params;
    }

    private TextView item(String text, int color, float size) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(size);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    private View button(final PromptButton button) {
        TextView textView = item(button.getText(), button.getTextColor(), button.getTextSize());
        // The dialog is dismissed first, so if the listener opens another dialog from this
        // instance, this tap does not close it.
        textView.setOnClickListener(v -> {
            dismiss(dialog);
            if (button.getListener() != null) {
                button.getListener().onClick(button);
            }
        });
        return textView;
    }

    private Dialog show(View content, int gravity, int width) {
        dismiss(dialog);
        dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(builder.touchAble);
        Window window = dialog.getWindow();
        // A transparent window background lets the content's own colours and rounded corners show;
        // the gravity and width then place it in the centre or along the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On a finishing activity the dialog is not shown, but it is still stored and returned;
        // later dismiss calls skip it because it is not showing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void dismiss(Dialog target) {
        // Null dialogs and dialogs already closed are ignored, so callers can dismiss freely.
        if (target != null && target.isShowing()) {
            target.dismiss();
        }
    }

    /**
     * 提示框的外观与行为
     */
    public static class Builder {
        /**
         * Defaults: a touch outside closes the dialog, corners are 3 dp, and the success box stays
         * for 1500 ms.
         */
        private boolean touchAble = true;
        private float round = 3;
        private long loadingDuration = 1500;

        /**
         * 点击外面是否关闭
         */
        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        /**
         * 圆角（dp）
         */
        public Builder round(float round) {
            this.round = round;
            return this;
        }

        /**
         * 成功提示停留的毫秒数，0为不自动消失
         */
        public Builder loadingDuration(long loadingDuration) {
            this.loadingDuration = loadingDuration;
            return this;
        }
    }
}

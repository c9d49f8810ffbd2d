/*
 * Bottom popup for entering a payment password through an on-screen keypad built in code. The
 * constructor inflates the layout and connects the PasswordInputView's completion callback and the
 * close and forget buttons to the listener, then fills the keypad grid. Each key tap appends a
 * digit to that same input view or deletes its last character. The listener gets the password when
 * the input view reports completion, and closing only notifies the listener, so the caller decides
 * when to dismiss.
 */
package com.mellavan.mssclient.view.passwordpop.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.view.PasswordInputView;

/**
 * 从底部弹出的支付密码框：数字键盘输入6位密码，输满后回调；可点“忘记密码”或关闭
 */
public class SelectPopupWindow extends PopupWindow {

    /**
     * Protected so that subclasses can look up extra views in the same inflated layout.
     */
    protected final View contentView;
    protected final PasswordInputView pswView;
    private final OnPopWindowClickListener listener;

    public SelectPopupWindow(Context context, final OnPopWindowClickListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.ew_popup_password, null);
        pswView = contentView.findViewById(R.id.ew_pswview);
        // PasswordInputView decides when the input is complete, and this callback always passes
        // true as the complete flag.
        pswView.setInputListener(new PasswordInputView.InputListener() {
            @Override
            public void onInputCompleted(String psw) {
                listener.onPopWindowClickListener(psw, true);
            }
        });
        contentView.findViewById(R.id.ew_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only informs the listener; the popup stays open until the caller
                // dismisses it.
                listener.onDismissPopWindow();
            }
        });
        contentView.findViewById(R.id.ew_pop_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickForgetPassword(v);
            }
        });
        initKeypad(context, (GridLayout) contentView.findViewById(R.id.ew_pop_keypad));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, including the back key, away from the window below
        // it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 1-9、空、0、删除 四行三列
     */
    private void initKeypad(Context context, GridLayout keypad) {
        // Keys are added in this order. The empty string is a blank spacer, and 删除 is the only
        // label longer than one character, which is how both the colour choice and the click
        // handler tell it apart from the digits.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        for (final String key : keys) {
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTextSize(20);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setGravity(Gravity.CENTER);
            keyView.setBackgroundColor(key.length() == 1 ? Color.WHITE : Color.parseColor("#E8E8E8"));
            // Both specs have weight 1 and width 0, so the columns share the grid width equally;
            // each key is a fixed 50 dp tall.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = height;
            params.setMargins(1, 1, 1, 1);
            keypad.addView(keyView, params);
            // The spacer is still added so that the grid positions after it stay in place, but it
            // gets no click listener.
            if (key.isEmpty()) {
                continue;
            }
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete removes only the last character, so 123 becomes 12; on empty input it
                    // does nothing.
                    if (key.length() == 1) {
                        pswView.append(key);
                    } else if (pswView.length() > 0) {
                        pswView.getText().delete(pswView.length() - 1, pswView.length());
                    }
                }
            });
        }
    }

    /**
     * 清空已输入的密码（如密码错误后重输）
     */
    public void cleanPwd() {
        pswView.setText("");
    }

    /**
     * All three callbacks go to the listener passed to the constructor, and none of them dismisses
     * the popup.
     */
    public interface OnPopWindowClickListener {
        /**
         * @param password 输入的6位密码
         * @param complete 是否已输满
         */
        void onPopWindowClickListener(String password, boolean complete);

        void onClickForgetPassword(View view);

        void onDismissPopWindow();
    }
}

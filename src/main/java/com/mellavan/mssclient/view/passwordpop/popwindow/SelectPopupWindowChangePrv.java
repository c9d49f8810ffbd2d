/*
 * Payment password popup with setters that toggle the top message and the forgot-password views
 * and fill in the top message, looking both up in the layout the parent inflated.
 */
package com.mellavan.mssclient.view.passwordpop.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;

/**
 * 支付密码框，可在上方显示一行说明（如更换的开户省），可隐藏下方的“忘记密码”
 */
public class SelectPopupWindowChangePrv extends SelectPopupWindow {

    public SelectPopupWindowChangePrv(Context context, OnPopWindowClickListener listener) {
        super(context, listener);
    }

    public void setTopMessageVis(int visibility) {
        contentView.findViewById(R.id.ew_pop_top_message).setVisibility(visibility);
    }

    public void setBottomMessageVis(int visibility) {
        contentView.findViewById(R.id.ew_pop_forget_pwd).setVisibility(visibility);
    }

    /**
     * Setting the text also makes the top message visible, so the caller needs no separate
     * visibility call.
     */
    public void setChangeOrgName(String orgName) {
        TextView topMessage = contentView.findViewById(R.id.ew_pop_top_message);
        topMessage.setText(orgName);
        topMessage.setVisibility(View.VISIBLE);
    }
}

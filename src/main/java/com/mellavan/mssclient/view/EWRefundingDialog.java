/*
 * A message dialog with a caller-supplied layout. Its button setters pass null text, so setText
 * leaves the button labels defined in that layout.
 */
package com.mellavan.mssclient.view;

import android.content.Context;

/**
 * 余额退款中的提示框，布局由调用方给出（需有id为yes和no的按钮）
 */
public class EWRefundingDialog extends EWMessageDialog {

    public EWRefundingDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        setYesOnclickListener(null, onYesOnclickListener);
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        setNoOnclickListener(null, onNoOnclickListener);
    }
}

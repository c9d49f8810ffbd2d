/*
 * Reuses the contact dialog's layout as a general two-button question. The constructor stores the
 * question, both button labels and the listener. onCreate hides the layout's title, puts the
 * question in the phone text view and wires the two buttons to the listener.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.mellavan.mssclient.R;

/**
 * A centred question with two buttons: the left one calls onCancel, the right one onClick. The
 * caller closes the popup.
 */
public class CiRiDaConfirmDialog extends CenterPopupView {

    private final String content;
    private final String leftText;
    private final String rightText;
    /**
     * Required: both button handlers call it without a null check, so a null listener throws on
     * the first tap.
     */
    private final OnCiRiDaConfirmClickListener listener;

    public CiRiDaConfirmDialog(@NonNull Context context, String content, OnCiRiDaConfirmClickListener listener,
                               String leftText, String rightText) {
        super(context);
        this.content = content;
        this.listener = listener;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_contact;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // With the title hidden, the only text shown above the buttons is content.
        findViewById(R.id.dialog_contact_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dialog_contact_phone)).setText(content);
        TextView left = findViewById(R.id.dialog_contact_cancel);
        TextView right = findViewById(R.id.dialog_contact_ok);
        left.setText(leftText);
        right.setText(rightText);
        // Neither handler dismisses the popup, so the listener decides whether it closes.
        left.setOnClickListener(v -> listener.onCancel());
        right.setOnClickListener(v -> listener.onClick());
    }

    public interface OnCiRiDaConfirmClickListener {
        void onClick();

        void onCancel();
    }
}

package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mellavan.mssclient.newoilstation.util.NoDoubleClickUtils;

/**
 * A button whose listener ignores a second tap within a second, so an order is sent once.
 */
public class NoDoubleClickButton extends Button {

    public NoDoubleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l == null ? null : v -> {
            if (NoDoubleClickUtils.avoidRepeatClick(v)) {
                l.onClick(v);
            }
        });
    }
}

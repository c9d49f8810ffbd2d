package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose listener ignores a second tap within a second, so an order is sent once.
 */
public class NoDoubleClickButton extends Button {

    private static final long MIN_INTERVAL = 1000;
    private long lastClickTime = -MIN_INTERVAL;

    public NoDoubleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l == null ? null : v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime >= MIN_INTERVAL) {
                lastClickTime = now;
                l.onClick(v);
            }
        });
    }
}

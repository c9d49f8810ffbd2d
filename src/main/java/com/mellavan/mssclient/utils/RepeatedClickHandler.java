/*
 * Makes a view unclickable for 500 ms after a click. A call on a view that is already unclickable
 * returns at once, so the window is never extended.
 */
package com.mellavan.mssclient.utils;

import android.view.View;

/**
 * 防重复点击：点过的控件短时间内不再响应点击
 */
public class RepeatedClickHandler {

    private static final long INTERVAL = 500;

    public void handleRepeatedClick(final View view) {
        if (view == null || !view.isClickable()) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, INTERVAL);
    }
}

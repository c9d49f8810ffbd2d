/*
 * Thin singleton over android.util.Log; the overloads without a tag log under "EWallet".
 */
package com.mellavan.mssclient.utils;

import android.util.Log;

/**
 * 电子钱包日志，未给tag时用"EWallet"
 */
public class LogUtil {

    private static final String TAG = "EWallet";
    private static LogUtil instance;

    public static synchronized LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    public void e(String msg) {
        e(TAG, msg);
    }

    public void e(String tag, Object msg) {
        // String.valueOf accepts any object, including null, which is logged as "null".
        Log.e(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        d(TAG, msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        i(TAG, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

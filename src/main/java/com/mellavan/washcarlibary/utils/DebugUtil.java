/*
 * Writes error-level messages to logcat under the single tag "washcar".
 */
package com.mellavan.washcarlibary.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugUtil {

    private static final String TAG = "washcar";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

/*
 * Formats epoch milliseconds in the default locale and time zone, building a new formatter on
 * every call so that calls share no formatter state.
 */
package com.mellavan.mssclient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间格式化，未给格式时为 yyyy-MM-dd HH:mm:ss
 */
public class EWalletDateTimeUtil {

    public static String formatTime(long time, String pattern) {
        if (pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

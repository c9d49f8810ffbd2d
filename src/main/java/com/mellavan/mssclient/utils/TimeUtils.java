/*
 * Formats epoch milliseconds as month-day and 24-hour time, without year.
 */
package com.mellavan.mssclient.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {
    public static String getTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm:ss").format(time);
    }
}

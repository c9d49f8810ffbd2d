package com.mellavan.mssclient.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {
    public static String getTime(long time) {
        String format = new SimpleDateFormat("MM-dd HH:mm:ss").format(time);

        return format;
    }
}

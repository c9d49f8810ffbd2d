package com.mellavan.mssclient.newoilstation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the shop's requests and order pages.
 */
public class TimeUtils {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Joins an order's pay date "yyyyMMdd" and time "HHmmss" into "yyyy-MM-dd HH:mm:ss"; a value
     * that does not parse comes back as the two joined by a space.
     */
    public static String getTimeYear(String transdate, String transtime) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(transdate + transtime);
            return dateToString(date, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return transdate + " " + transtime;
        }
    }
}

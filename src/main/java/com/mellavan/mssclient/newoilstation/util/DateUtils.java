package com.mellavan.mssclient.newoilstation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the order pages' pick-up times.
 */
public class DateUtils {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date strToDate(String str) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The day of a date as "yyyy-MM-dd", "" for null.
     */
    public static String dateToStr(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}

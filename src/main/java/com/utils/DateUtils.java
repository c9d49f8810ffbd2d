/*
 * Dates for query ranges, all built with Calendar in the default time zone. getFirstDay and
 * getLastDay keep the input's time of day.
 */
package com.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 查询时间段：当天、前几个月，以及某月的首日和末日
 */
public class DateUtils {

    public static Date getCurMonth() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Today moved by the given number of months (-1 is one month back).
     */
    public static Date getLastMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day, so -1 from March 31 gives the last day of February.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static Date getFirstDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getLastDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows leap years, e.g. 29 for February 2024.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }
}

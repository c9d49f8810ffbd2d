/*
 * Runs one countdown at a time on an Android CountDownTimer and reports the time left as days,
 * hours, minutes and seconds through OnCountDownCallBack. It also has static helpers that parse or
 * shift "yyyy-MM-dd HH:mm:ss" dates. Each start call first cancels the previous timer through
 * onDestroy, so a single instance never drives two timers. The owner calls onDestroy to stop
 * callbacks.
 */
package com.mellavan.mssclient.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CountDownUtil {
    /**
     * 时间的间隔
     */
    private int interval;
    /**
     * Timer from the latest start call; it is null before the first start and after onDestroy.
     */
    private CountDownTimer mTimer;

    public CountDownUtil() {
        this.interval = 1000;
    }

    /**
     * dateString is the date text and format its pattern; returns 0 when parsing fails.
     */
    public static long getTimeStamp(String dateString, String format) {
        return date2TimeStamp(dateString, format);
    }

    /**
     * Any failure, such as text that doesn't match the pattern, is caught and returns 0.
     */
    public static long date2TimeStamp(String dateString, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    public static long getTimesLong(String time) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat t = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = t.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 指定时间后15分钟的时间
     *
     * @param startTime 指定时间
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getEndTime(String startTime) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat t = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = t.parse(startTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, 15);//把日期往后增加15分钟
            return t.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 结束时间为13位时按毫秒处理，否则按秒处理
     *
     * @param endTime  结束时间
     * @param interval 时长（分钟）
     */
    public void start(long endTime, int interval, OnCountDownCallBack callback) {
        final long one = this.interval;
        long dingshi = endTime;
        // Only a 13-digit value is taken as milliseconds; any other length is taken as seconds and
        // multiplied by 1000.
        if (("" + endTime).length() != 13) {
            dingshi = endTime * one;
        }
        // The deadline is the start plus interval minutes: with interval 15 that is 15*60*1000 =
        // 900000 ms after dingshi.
        long tou = dingshi + (interval * 60 * this.interval);
        final long wai = System.currentTimeMillis();
        onDestroy();
        mTimer = getTimer(tou - wai, one, callback);
        // If now is more than the window away from the start, in either direction, onFinish fires
        // at once and the timer isn't started.
        if (Math.abs(wai - dingshi) > (interval * 60 * this.interval)) {
            if (callback != null) {
                callback.onFinish();
            }
        } else {
            mTimer.start();
        }
    }

    private CountDownTimer getTimer(long endTime, long interval, OnCountDownCallBack callback) {
        return new CountDownTimer(endTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With a tick interval of 1000, millisUntilFinished / interval is whole seconds:
                // 3725000 ms gives 3725 s, so 62 minutes and 5 seconds, which the step below turns
                // into 1 hour and 2 minutes.
                int minute = (int) (millisUntilFinished / interval / 60);
                int second = (int) (millisUntilFinished / interval % 60);
                int hour = 0;
                int day = 0;
                if (minute >= 60) {
                    hour = minute / 60;
                    minute = minute % 60;
                }
                if (hour >= 24) {
                    day = hour / 24;
                    hour = hour % 24;
                }
                if (callback != null) {
                    callback.onProcess(day, hour, minute, second);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
    }

    /**
     * 时间单位为毫秒级
     *
     * @param endTime 结束时间
     */
    public void start(long endTime, OnCountDownCallBack callback) {
        final long wai = System.currentTimeMillis();
        onDestroy();
        mTimer = getTimer(endTime - wai, interval, callback);
        if (endTime < wai) {
            if (callback != null) {
                callback.onFinish();
            }
        } else {
            mTimer.start();
        }

    }

    /**
     * Does nothing when no timer is set; after cancel the timer no longer calls onTick or
     * onFinish.
     */
    public void onDestroy() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    public interface OnCountDownCallBack {

        /**
         * Receives days, hours, minutes and seconds left, in that order, on each tick.
         */
        void onProcess(int tianshu, int xiaoshi, int minute, int second);

        void onFinish();

    }
}

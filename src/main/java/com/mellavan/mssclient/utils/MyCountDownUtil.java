/*
 * Adds a start variant to CountDownUtil that corrects for a clock offset before starting.
 */
package com.mellavan.mssclient.utils;

/**
 * 倒计时到endTime（毫秒）。startTime是endTime所对照的当前时间（如服务器时间），为0时用本机时间
 */
public class MyCountDownUtil extends CountDownUtil {

    public void start(long startTime, long endTime, OnCountDownCallBack callback) {
        long now = System.currentTimeMillis();
        // Moves endTime from the startTime clock onto the local clock. With startTime 1000,
        // endTime 61000 and local now 5000, it passes 65000; with startTime 0 it passes endTime
        // unchanged.
        start(now + endTime - (startTime > 0 ? startTime : now), callback);
    }
}

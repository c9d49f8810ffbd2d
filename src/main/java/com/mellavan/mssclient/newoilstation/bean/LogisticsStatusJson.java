package com.mellavan.mssclient.newoilstation.bean;

/**
 * Reply of the logistics status call.
 */
public class LogisticsStatusJson {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

package com.mellavan.mssclient.newoilstation.bean.shop;

/**
 * Reply of the test payment call: code 200 means paid.
 */
public class TestPayBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

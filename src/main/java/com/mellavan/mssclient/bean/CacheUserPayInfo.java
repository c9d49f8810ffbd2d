/*
 * Read-only result of retCode, msg and a string data payload; with no setters, these are set only
 * by a mapper that reads fields by name.
 */
package com.mellavan.mssclient.bean;

public class CacheUserPayInfo {

    private int retCode;
    private String msg;
    private String data;

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}

/*
 * Generic response holder for two shapes, retCode with msg or status with message; whichever int
 * the response leaves out reads 0, and data stays raw text.
 */
package com.mellavan.mssclient.bean;

public class BaseResultInfo {

    private int retCode;
    private int status;
    private String msg;
    private String message;
    private String data;

    public int getRetCode() {
        return retCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
